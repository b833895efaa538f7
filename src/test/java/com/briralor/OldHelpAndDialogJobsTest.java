/*
 * Robolectric tests drive the help screen, the placeholder language screen and three dialogs
 * inside the JVM, act on their views and assert on what those views show. The registration test
 * also goes through the fake server behind OldServerRule: it polls with await until the server's
 * state or the shared preferences reflect each asynchronous step, and only then reads them.
 */
package com.briralor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.configs.Configs;
import com.briralor.dialog.BottomGrayDialog;
import com.briralor.dialog.VoiceChangeDialog;
import com.briralor.speakingenglish.FlanguagesActivity;
import com.briralor.speakingenglish.HelpActivity;
import com.briralor.speakingenglish.LoginActivity;
import com.briralor.speakingenglish.R;
import com.briralor.testing.OldServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.briralor.OldScreens.start;
import static com.briralor.testing.OldServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs of the older generation: help, the placeholder language screen, and the three dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OldHelpAndDialogJobsTest {
    /**
     * JUnit applies this rule around every test method; tests read the server through this
     * instance or through the static OldServerRule.server().
     */
    @Rule
    public OldServerRule server = new OldServerRule();

    /**
     * If the id is missing, findViewById returns null and getText throws a NullPointerException;
     * if the view is not a TextView, the cast fails.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The five questions, each unfolding to its answer. */
    @Test
    public void helpListsQuestionsWithTheirAnswers() {
        // start runs the whole lifecycle through setup, so the list's adapter is already attached
        // when it is read below.
        HelpActivity help = start(HelpActivity.class);
        ExpandableListView questions = (ExpandableListView) help.findViewById(R.id.lv_help);
        ExpandableListAdapter adapter = questions.getExpandableListAdapter();
        assertEquals(5, adapter.getGroupCount());
        // A null convertView makes the adapter inflate a fresh row on each call. Group 2 is the
        // third question and must show help3 with the collapsed label, unfold.
        assertEquals(help.getString(R.string.help3), text(adapter.getGroupView(2, false, null, questions), R.id.tv_title));
        assertEquals(help.getString(R.string.unfold), text(adapter.getGroupView(2, false, null, questions), R.id.tv_click));
        questions.expandGroup(2);
        // The expanded row is asked for with isExpanded set to true, so this checks the label the
        // adapter draws for that state: fold.
        assertEquals(help.getString(R.string.fold), text(adapter.getGroupView(2, true, null, questions), R.id.tv_click));
        // Child 0 of group 2 is the question's answer, help31.
        assertEquals(help.getString(R.string.help31), text(adapter.getChildView(2, 0, true, null, questions), R.id.tv_txt));
    }

    /** The placeholder screen opens on its (empty) list. */
    @Test
    public void placeholderLanguageScreenOpens() {
        FlanguagesActivity screen = start(FlanguagesActivity.class);
        // Only the list's type and that the screen stays open are checked, not what the list
        // holds.
        assertTrue(screen.findViewById(R.id.lv_feeds) instanceof ListView);
        assertFalse(screen.isFinishing());
    }

    /** The bottom dialog spans the width at the bottom and shows the view it was given. */
    @Test
    public void bottomDialogSpansTheBottom() {
        Context context = RuntimeEnvironment.getApplication();
        // The content view is made on its own, so the test can later prove that the dialog placed
        // it inside its window.
        TextView content = new TextView(context);
        content.setText("Pay with WeChat");
        BottomGrayDialog dialog = new BottomGrayDialog(context, content);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // After show, the window must span the full width; masking with VERTICAL_GRAVITY_MASK
        // ignores any horizontal gravity bits, so only the bottom placement is compared.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(Gravity.BOTTOM, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // A shared root view means the content was added into the dialog's decor view hierarchy,
        // not merely kept by the dialog.
        assertSame(dialog.getWindow().getDecorView(), content.getRootView());
    }

    /** Registering asks domestic or overseas; overseas registers the account by e-mail. */
    @Test
    public void registrationChoiceOverseasRegistersByMail() throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent().putExtra("finished", true));
        ((EditText) login.findViewById(R.id.et_account)).setText("zoe@mail.example");
        // Requesting a code makes the fake server store one under the account in its codes object;
        // await polls until it exists, and the test then types that same code back.
        login.findViewById(R.id.btn_code).performClick();
        await(() -> OldServerRule.server().state().getJSONObject("codes").containsKey("zoe@mail.example"));
        ((EditText) login.findViewById(R.id.et_code)).setText(OldServerRule.server().state().getJSONObject("codes").getString("zoe@mail.example"));
        ((EditText) login.findViewById(R.id.et_passwd)).setText("zoe123");
        // With account, code and password filled in, registering shows a choice dialog first
        // instead of registering at once; the latest shown dialog is that choice.
        login.findViewById(R.id.btn_register).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // Tapping tv_gj must also dismiss the choice dialog.
        choice.findViewById(R.id.tv_gj).performClick();
        assertFalse(choice.isShowing());
        final android.content.SharedPreferences sp = login.getSharedPreferences(Configs.SP_NAME, Context.MODE_PRIVATE);
        // Registration finishes asynchronously once a non-empty uid is saved; the empty default
        // keeps the condition false until then.
        await(() -> !sp.getString("uid", "").isEmpty());
        // The server's record for the new uid must carry the typed address as its email.
        assertEquals("zoe@mail.example", server.user(sp.getString("uid", "")).getString("email"));
    }

    /** The exchange-call request names the caller and the two languages; only its buttons close it. */
    @Test
    public void voiceCallRequestShowsLanguagesAndAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> answers = new ArrayList<>();
        // The name comes after the two callbacks, followed by two numbers; with 2 and 1, the teach
        // label must show yuyan[1] and the learn label yuyan[0].
        VoiceChangeDialog request = new VoiceChangeDialog(context, "call", () -> answers.add("accept"), () -> answers.add("refuse"), "Tom", 2, 1);
        request.show();
        String[] languages = context.getResources().getStringArray(R.array.yuyan);
        assertEquals("Tom", ((TextView) request.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(languages[1], ((TextView) request.findViewById(R.id.tv_teach)).getText().toString());
        assertEquals(languages[0], ((TextView) request.findViewById(R.id.tv_learn)).getText().toString());
        // Back is swallowed and the dialog stays showing, so only its buttons close it.
        request.onBackPressed();
        assertTrue(request.isShowing());
        request.findViewById(R.id.accept_btn).performClick();
        assertFalse(request.isShowing());

        // An empty name hides the name label entirely, GONE rather than empty text.
        VoiceChangeDialog unnamed = new VoiceChangeDialog(context, "call", () -> answers.add("accept"), () -> answers.add("refuse"), "", 0, 1);
        unnamed.show();
        assertEquals(View.GONE, unnamed.findViewById(R.id.tv_name).getVisibility());
        unnamed.findViewById(R.id.refuse_btn).performClick();
        // answers collects one entry per button press, in order, so this proves that each button
        // ran its own callback exactly once.
        assertEquals(java.util.Arrays.asList("accept", "refuse"), answers);
    }
}
