/*
 * Robolectric tests cover profile editing against the fake server in OldServerRule. Most tests
 * start from settingsOfAnna, which signs in user 201, saves an upload token, opens
 * BasicSettingActivity and waits for the profile to load. edit then performs the settings row,
 * editor and result round trip by hand, because Robolectric records started activities without
 * launching them or passing results back. Server effects are checked by polling server state with
 * await; uploads are checked through files in a qiniu directory under java.io.tmpdir. The sound
 * tests set the shadowed external-storage state before starting the recorder screen.
 */
package com.briralor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briralor.bean.PointBean;
import com.briralor.configs.Configs;
import com.briralor.speakingenglish.BasicSettingActivity;
import com.briralor.speakingenglish.ChangeBriefActivity;
import com.briralor.speakingenglish.ChangeNickActivity;
import com.briralor.speakingenglish.ChangePhotoActivity;
import com.briralor.speakingenglish.ChangeSummaryActivity;
import com.briralor.speakingenglish.MyScoreActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.SoundActivity;
import com.briralor.testing.OldServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static com.briralor.OldScreens.row;
import static com.briralor.OldScreens.rows;
import static com.briralor.OldScreens.start;
import static com.briralor.OldScreens.started;
import static com.briralor.OldScreens.toast;
import static com.briralor.testing.OldServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the older generation: the one-field editors, the photo album, the voice introduction, the star score. */
@RunWith(RobolectricTestRunner.class)
public class OldProfileJobsTest {
    @Rule
    public OldServerRule server = new OldServerRule();

    /**
     * This throws if the id is missing or its view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The teacher's settings screen with her profile loaded, as the "Me" tab opens it; her upload token saved as at log-in. */
    private BasicSettingActivity settingsOfAnna() throws Exception {
        // The sign-in comes first, so the settings screen started below is for user 201; the await
        // then waits until the nick label shows the loaded profile.
        server.signIn("201");
        // commit writes synchronously, so the token is saved before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(Configs.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("token", "upload-token-chetool").commit();
        final BasicSettingActivity settings = start(BasicSettingActivity.class);
        await(() -> "Anna".equals(text(settings, R.id.tv_nick)));
        return settings;
    }

    /** Opens the editor from its settings row, types the value and sends it back as the settings screen receives it. */
    private static <T extends Activity> T edit(BasicSettingActivity settings, int rowId, Class<T> editor, int fieldId, String value) {
        // The row must start an activity, otherwise started fails the test with an AssertionError.
        settings.findViewById(rowId).performClick();
        Intent toEditor = started(settings);
        // The editor gets the exact intent that settings sent, extras included.
        T screen = start(editor, toEditor);
        ((EditText) screen.findViewById(fieldId)).setText(value);
        screen.findViewById(R.id.tv_publish).performClick();
        // Only an editor that accepted the value finishes. Its result code and intent are then
        // handed to settings as if the system had returned them; a refused value leaves the editor
        // open and delivers nothing.
        if (screen.isFinishing()) {
            shadowOf(settings).receiveResult(toEditor, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    /** Nick, summary and description editors hand their text back; the summary is cut to its length; an empty nick is refused. */
    @Test
    public void oneFieldEditorsChangeTheProfile() throws Exception {
        final BasicSettingActivity settings = settingsOfAnna();
        // Two spaces count as empty: the editor stays open and shows the empty-content toast.
        ChangeNickActivity nick = edit(settings, R.id.tv_nick, ChangeNickActivity.class, R.id.et_nick, "  ");
        assertFalse(nick.isFinishing());
        assertEquals(nick.getString(R.string.Content_cannot_be_empty), toast());
        assertEquals(settings.getString(R.string.nick_title), text(nick, R.id.ivTitleName));

        // The surrounding spaces are trimmed, so the server must store "Annie".
        edit(settings, R.id.tv_nick, ChangeNickActivity.class, R.id.et_nick, " Annie ");
        await(() -> "Annie".equals(server.user("201").getString("username")));
        // Six copies of the ten-character "Speak up! " make 60 characters. The expected summary is
        // the first 50, which are exactly five copies ending in a space, and trim then drops that
        // trailing space.
        StringBuilder longSummary = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            longSummary.append("Speak up! ");
        }
        edit(settings, R.id.tv_summary, ChangeSummaryActivity.class, R.id.et_brief, longSummary.toString());
        await(() -> longSummary.substring(0, 50).trim().equals(server.user("201").getString("summary")));
        edit(settings, R.id.tv_description, ChangeBriefActivity.class, R.id.et_brief, "Twelve years now.");
        await(() -> "Twelve years now.".equals(server.user("201").getString("description")));
        // The settings label changed through the returned result alone, with no reload in the
        // test.
        assertEquals("Annie", text(settings, R.id.tv_nick));
    }

    /**
     * The server keeps every user's photos in one flat array; this keeps the photo values whose
     * uid matches, in stored order, so index 1 is the user's second photo.
     */
    private List<String> photosOf(String uid) throws Exception {
        List<String> out = new ArrayList<>();
        for (Object o : OldServerRule.server().state().getJSONArray("photos")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                out.add(((JSONObject) o).getString("photo"));
            }
        }
        return out;
    }

    /** A photo deleted, one picked from the gallery uploaded to qiniu and added on the server; an unreadable pick adds nothing. */
    @Test
    public void photoAlbumDeletesAndAddsPhotos() throws Exception {
        BasicSettingActivity settings = settingsOfAnna();
        settings.findViewById(R.id.tv_photo).performClick();
        // The album is started with the intent the photo row sent.
        final ChangePhotoActivity album = start(ChangePhotoActivity.class, started(settings));
        final GridView photos = (GridView) album.findViewById(R.id.gv_photo);
        // User 201 starts with two photos on the server.
        assertEquals(2, rows(photos));

        // Tapping the first cell asks for confirmation in an AlertDialog, and its positive button
        // confirms; both the grid and the server must then drop to one photo.
        photos.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(photos) == 1 && photosOf("201").size() == 1);

        album.findViewById(R.id.iv_click).performClick();
        // iv_click opens a source dialog, and its album entry starts a GET_CONTENT pick that the
        // test answers with receiveResult.
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent pick = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A file URI to a path that does not exist stands for a pick that cannot be read.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/no/such/picture.png"))));
        // No visible state marks the failed pick as handled, so the test waits a fixed time before
        // checking that the grid still holds one cell.
        Thread.sleep(200);
        await(() -> true);
        assertEquals(1, rows(photos));

        File picture = File.createTempFile("album", ".png");
        // A real 2×2 PNG is written so it can be decoded; its width of 2 is checked again on the
        // cell's bitmap.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", picture);
        album.findViewById(R.id.iv_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> rows(photos) == 2);
        final ImageView uploaded = (ImageView) row(photos, 1).findViewById(R.id.iv_photo);
        // A BitmapDrawable two pixels wide proves that the new cell shows the decoded picked
        // image.
        await(() -> uploaded.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) uploaded.getDrawable()).getBitmap().getWidth() == 2);
        // Publishing adds the picked photo on the server, where it becomes the second entry.
        album.findViewById(R.id.tv_publish).performClick();
        await(() -> photosOf("201").size() == 2);
        String url = photosOf("201").get(1);
        assertTrue(url.startsWith("http://chetool.qiniudn.com/"));
        // The uploaded copy is looked up in the qiniu directory under the URL's last path segment
        // and must be the same size as the picture.
        assertEquals(picture.length(), new File(new File(System.getProperty("java.io.tmpdir"), "qiniu"), url.substring(url.lastIndexOf('/') + 1)).length());
    }

    /** Record, stop (the recording goes to qiniu), keep: the voice URL is saved on the server. */
    @Test
    public void voiceIntroductionIsRecordedUploadedAndKept() throws Exception {
        BasicSettingActivity settings = settingsOfAnna();
        settings.findViewById(R.id.tv_sound).performClick();
        // Storage is marked as mounted before the screen starts, so the first tap can record.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final SoundActivity sound = start(SoundActivity.class, started(settings));
        final File storage = new File(System.getProperty("java.io.tmpdir"), "qiniu");
        // Counting the existing files first lets the await detect the new upload even when earlier
        // runs left files behind; a missing directory counts as zero.
        final int stored = storage.exists() ? storage.list().length : 0;
        // The first tap starts recording and changes the label; the second tap, 100 ms later,
        // stops it and shows the keep panel.
        sound.findViewById(R.id.iv_m).performClick();
        assertEquals(sound.getString(R.string.recording), text(sound, R.id.tv_m));
        Thread.sleep(100);
        sound.findViewById(R.id.iv_m).performClick();
        assertEquals(View.VISIBLE, sound.findViewById(R.id.ll_keep).getVisibility());
        await(() -> storage.list() != null && storage.list().length > stored);
        // The private field redirect is read reflectively, and the keep tap waits until it is
        // non-null.
        await(() -> ReflectionHelpers.getField(sound, "redirect") != null); // the upload has reported its key
        sound.findViewById(R.id.iv_keep).performClick();
        await(sound::isFinishing);
        // The keep path finishes with result code 20.
        assertEquals(20, shadowOf(sound).getResultCode());
        assertTrue(server.user("201").getString("sound").startsWith("http://chetool.qiniudn.com/"));
    }

    /** Without storage there is nothing to record to, and stop and play then find no recording. */
    @Test
    public void noStorageNoRecording() throws Exception {
        server.signIn("201");
        // With storage removed, the first tap only toasts insert_SD. The next two taps find no
        // recording, and the last toast must be No_recording_file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SoundActivity sound = start(SoundActivity.class);
        sound.findViewById(R.id.iv_m).performClick();
        assertEquals(sound.getString(R.string.insert_SD), toast());
        sound.findViewById(R.id.iv_m).performClick();
        sound.findViewById(R.id.iv_m).performClick();
        assertEquals(sound.getString(R.string.No_recording_file), toast());
    }

    /** The badges reached for the total, the stars to the next tier, and the point records with the partners' names fetched. */
    @Test
    public void starScoreShowsBadgesAndRecords() throws Exception {
        server.signIn("101");
        ArrayList<PointBean> points = new ArrayList<>();
        // Each row gives the partner's uid, the star count and a time for one PointBean; the list
        // goes to the screen as the "list" extra.
        for (String[] p : new String[][]{{"102", "4", "2016-05-17"}, {"103", "5", "2016-05-18"}}) {
            PointBean b = new PointBean();
            b.setUid(p[0]);
            b.setPoint(p[1]);
            b.setTime(p[2]);
            points.add(b);
        }
        final MyScoreActivity score = start(MyScoreActivity.class,
                new Intent().putExtra("today", "3").putExtra("total", "250").putExtra("list", points));
        // With a total of 250, the second badge shows, the third stays INVISIBLE and so keeps its
        // space, ll_xz2 is GONE, and the hint starts with 150.
        assertEquals(View.VISIBLE, score.findViewById(R.id.iv_xz2).getVisibility());
        assertEquals(View.INVISIBLE, score.findViewById(R.id.iv_xz3).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.ll_xz2).getVisibility());
        assertTrue(text(score, R.id.tv_hint).startsWith("150"));
        final ListView list = (ListView) score.findViewById(R.id.lv_point);
        assertEquals(2, rows(list));
        // Partner names load asynchronously per row; row 1, partner 103, must come to show the
        // name the server holds for that user.
        await(() -> "Mika".equals(((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString()));
        // The point label is the count, a space, then the star string.
        assertEquals("4 " + score.getString(R.string.star), ((TextView) row(list, 0).findViewById(R.id.tv_point)).getText().toString());
    }
}
