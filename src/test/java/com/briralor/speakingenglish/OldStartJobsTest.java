/*
 * Drives the old launcher against the old server. WelcomeActivity fetches the app version and
 * stores it in the SP_VER preferences with the time of the check, then after a delay starts the
 * guide or MainActivity. MainActivity, for a signed-in user, reports them online and logs into
 * chat. afterSplash moves the looper's clock past the splash delay and takes the next started
 * intent. Each test sets the guideifexit versioncode, the server's app entry or the proxy port
 * beforehand to choose which path the splash takes.
 */
package com.briralor.speakingenglish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.briralor.configs.Configs;
import com.briralor.testing.OldServerRule;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.briralor.testing.OldServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old launcher's splash with its daily version check and the tab shell. */
@RunWith(RobolectricTestRunner.class)
public class OldStartJobsTest {
    @Rule
    public OldServerRule server = new OldServerRule();

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Intent afterSplash(WelcomeActivity welcome) {
        // Moves the looper's fake clock 2000 ms ahead, so the delayed start of the next screen
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** The first start of a version checks the server's version once for the day, then shows the guide. */
    @Test
    public void splashChecksTheVersionThenShowsTheGuideOnce() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The check runs on a background thread, so the stored name is awaited; v_code 49 and a
        // non-empty time must be stored with it.
        await(() -> "4.4.0".equals(prefs(Configs.SP_VER).getString("v_name", "")));
        assertEquals(49, prefs(Configs.SP_VER).getInt("v_code", 0));
        assertTrue(prefs(Configs.SP_VER).getString("time", "").length() > 0);
        assertEquals(GuideActivity.class.getName(), afterSplash(welcome).getComponent().getClassName());

        // A second start in the same test, with the preferences left in place, goes straight to
        // MainActivity, so the guide shows once per version.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), afterSplash(again).getComponent().getClassName());
    }

    /** A higher version code on the server offers the update with its name and date; closing it goes on. */
    @Test
    public void newerVersionOnTheServerIsOffered() throws Exception {
        // Storing code 49 marks the guide as seen for this version; the server then reports 50,
        // one above, which brings up the offer.
        prefs("guideifexit").edit().putInt("versioncode", 49).commit();
        OldServerRule.server().state().getJSONObject("app").put("versioncode", "50");
        OldServerRule.server().state().getJSONObject("app").put("versionname", "4.5.0");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("4.5.0", ((TextView) offer.findViewById(R.id.tv_ver)).getText().toString());
        assertEquals("2016-05-20", ((TextView) offer.findViewById(R.id.tv_time)).getText().toString());
        // No screen starts while the offer is open.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        offer.findViewById(R.id.iv_cancel).performClick();
        assertEquals(MainActivity.class.getName(), afterSplash(welcome).getComponent().getClassName());
    }

    /** With no network, or an answer other than success, the check fails and the splash still goes on to the app. */
    @Test
    public void splashGoesOnWithoutNetwork() throws Exception {
        prefs("guideifexit").edit().putInt("versioncode", 49).commit();
        // With the proxy on a closed port, every request fails to connect.
        server.unreachable();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Up to 200 rounds of 100 ms looper time plus a 10 ms real sleep, stopping once a screen
        // has started; peek leaves the intent for the assertion below.
        for (int i = 0; i < 200 && shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // A failed check stores no time.
        assertEquals("", prefs(Configs.SP_VER).getString("time", ""));

        // Requests reach the server again, but the version address is changed below, so the check
        // gets an answer other than success.
        System.setProperty("http.proxyPort", String.valueOf(OldServerRule.server().port()));
        String versions = Configs.AppUpdateUrl;
        // AppUpdateUrl is a static field, so it is put back in finally; otherwise later tests
        // would read the changed address.
        Configs.AppUpdateUrl = "http://app.api.examapp.example/app/android-gone";
        try {
            WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Lets the answer and its callback run before the splash is advanced.
            OldServerRule.finishRequests();
            assertEquals(MainActivity.class.getName(), afterSplash(again).getComponent().getClassName());
        } finally {
            Configs.AppUpdateUrl = versions;
        }
    }

    /** A signed-in user's shell reports them online and logs their chat account in. */
    @Test
    public void shellReportsTheUserOnlineAndLogsIntoChat() throws Exception {
        server.signIn("102");
        // The chat manager is a singleton that can still hold a user from an earlier test;
        // clearing its private field by reflection makes this test start logged out.
        Field chatUser = EMChatManager.class.getDeclaredField("currentUser");
        chatUser.setAccessible(true);
        chatUser.set(EMChatManager.getInstance(), null);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> "online".equals(server.user("102").getString("status")));
        assertTrue(EMChat.getInstance().isLoggedIn());
        // A new message's sender is the logged-in chat user, kyx_ followed by the uid.
        assertEquals("kyx_102", EMMessage.createSendMessage(EMMessage.Type.TXT).getFrom());
    }

    /** Signed out, the tabs past the home tab ask for a log-in first. */
    @Test
    public void signedOutTabsAskForALogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signed out, this tab starts LoginActivity with finished set to true instead of switching
        // tabs.
        main.findViewById(R.id.tab_rb_d).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("finished", false));
        // No shell ran signed in, so the status from the reset data stays offline.
        assertEquals("offline", server.user("102").getString("status"));
    }
}
