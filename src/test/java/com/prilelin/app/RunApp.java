package com.prilelin.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilelin.app.context.MyApplication;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.enums.ClientType;
import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.user.LoginMessage;
import com.prilelin.share.RxJava.Event;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.prilelin.generatedAPI.template.ModelUpdateBinder;
import com.prilelin.standin.ApiServerStandIn;
import com.briralor.standin.OldServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's Run command, not a test of a job: starts the API server's stand-in, lets Robolectric boot the app
 * from its manifest (MyApplication.onCreate), points the app at the stand-in with its ServerConfig, signs a user of
 * the stand-in's data in when -Drun.account and -Drun.password are given (as the JS login page does, through
 * UserManager.login), opens the launcher MainActivity, lets the server calls finish, prints the visible views with
 * their ids and texts and saves a screenshot under target/.
 * With -Drun.old=true it starts the older generation instead, the way Android's {@code am start -n} does: the old
 * server's stand-in, the old code pointed at it through http.proxyHost/http.proxyPort, and the activity named by
 * -Drun.activity (the old launcher WelcomeActivity by default) with the string extras -Drun.extra.NAME=VALUE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    private IntSupplier served;

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean reads a system property, so only the text "true", in any case,
        // selects the old path.
        if (Boolean.getBoolean("run.old")) {
            runOld();
            return;
        }
        final ApiServerStandIn standIn = new ApiServerStandIn(ApiServerStandIn.DATA_FILE);
        served = standIn::served;
        String host = standIn.start();
        MyApplication.getInstance().serverConfig.setServerHost(host);
        System.out.println("API stand-in: " + host);
        try {
            // A missing or empty account opens the screen signed out.
            String account = System.getProperty("run.account", "");
            if (!account.isEmpty()) {
                signIn(account, System.getProperty("run.password", ""));
            }
            Activity activity = open(new Intent(MyApplication.getInstance(), MainActivity.class));
            show(activity, new File("target/run-" + (account.isEmpty() ? "signed-out" : account.replaceAll("\\W", "_")) + ".png"));
        } finally {
            standIn.stop();
        }
    }

    private void runOld() throws Exception {
        // start returns the server itself, so the same object can be stopped in the finally block.
        OldServer old = new OldServer().start();
        served = old::served;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(old.port()));
        System.out.println("Old server stand-in: proxy 127.0.0.1:" + old.port());
        try {
            Intent intent = new Intent().setClassName(MyApplication.getInstance(),
                    System.getProperty("run.activity", "com.briralor.speakingenglish.WelcomeActivity"));
            // Every property named run.extra.NAME becomes the string extra NAME. For example,
            // -Drun.extra.lessonId=5 adds extra lessonId with value "5".
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("run.extra.")) {
                    intent.putExtra(name.substring("run.extra.".length()), System.getProperty(name));
                }
            }
            Activity activity = open(intent);
            // The name comes from the activity actually started, so the default run saves
            // target/run-old-WelcomeActivity.png.
            show(activity, new File("target/run-old-" + activity.getClass().getSimpleName() + ".png"));
        } finally {
            old.stop();
        }
    }

    private void signIn(String account, String password) throws Exception {
        // The binder sets its result from inside a callback, so the answer is handed back through
        // an AtomicReference that settle gives time to fill.
        final AtomicReference<ServerResult<User>> answer = new AtomicReference<>();
        Event<ServerResult<User>> receiver = new Event<>();
        receiver.registerViewBinder(new ModelUpdateBinder<ServerResult<User>>() {
            @Override
            public void bind(ServerResult<User> result) {
                answer.set(result);
            }
        });
        UserManager.login(new Server(), new LoginMessage(account, password, DeviceType.ANDROID, null, "", ClientType.CLIENT,
                MyApplication.getInstance().getLanguageCode()), receiver, null);
        settle();
        // No answer at all and an unsuccessful answer both stop the run with an AssertionError.
        // The server's code is shown only when an answer came.
        if (answer.get() == null || !answer.get().success) {
            throw new AssertionError("sign-in failed: " + (answer.get() == null ? "no answer" : answer.get().code.getCode()));
        }
        System.out.println("Signed in: " + answer.get().result.getName() + (answer.get().result.getIsTeacher() ? " (teacher)" : " (student)"));
    }

    /** Starts the activity of the intent, as Android starts it, and waits until its server calls are answered. */
    private Activity open(Intent intent) throws Exception {
        // The intent's component names the class. Class.forName throws if that class is not on the
        // test classpath, and asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper 1 ms at a time (some views animate with plain posts, so it is never idle) until the
     * stand-in has had no request for about a second.
     */
    private void settle() throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // This local count shadows the field and starts at -1, so the first round can never count
        // as quiet.
        int served = -1;
        // Each round is 10 ms of looper clock plus 10 ms of real sleep. The loop ends after 50
        // rounds in a row with no new request, or after 1500 rounds (15 s of looper clock) even if
        // requests continue, without raising an error.
        for (int quiet = 0, i = 0; quiet < 50 && i < 1500; i++) {
            for (int ms = 0; ms < 10; ms++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                // At most 20 tasks run per simulated millisecond, so a view that keeps reposting
                // itself cannot stop the clock from advancing.
                for (int k = 0; k < 20 && !looper.isIdle(); k++) {
                    looper.runOneTask();
                }
            }
            // The real sleep gives work on other threads wall-clock time to finish before the
            // counter is compared.
            Thread.sleep(10);
            // this.served is the field supplier, while the local served holds the previous round's
            // count.
            quiet = this.served.getAsInt() == served ? quiet + 1 : 0;
            served = this.served.getAsInt();
        }
    }

    private static void show(Activity activity, File screenshot) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(root, 0);
        // Layout must already have given the decor view a nonzero size, because createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ when it is missing. The mkdirs result is ignored, so a failure shows up
        // only when the stream is opened.
        screenshot.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }

    /** Prints each shown view that has an id or a text, indented by its depth. */
    private static void print(View view, int depth) {
        // Returning here skips the whole subtree, since children of a hidden view are not shown
        // either.
        if (!view.isShown()) {
            return;
        }
        // Only ids with a nonzero top byte come from resources. Ids made at runtime by
        // View.generateViewId are below 0x01000000, have no entry name, and looking one up would
        // throw.
        String id = view.getId() != View.NO_ID && view.getId() >>> 24 != 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        // EditText and Button are TextViews too, so their texts print as well.
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(view.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                // Newlines are escaped so each view stays on a single output line.
                line.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            System.out.println(line);
        }
        // Children print one level deeper, indented by two more spaces.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), depth + 1);
        }
    }
}
