/*
 * A single shared instance is installed by init, which remembers the previous default handler and
 * then takes its place. uncaughtException logs the trace and writes it to a file first, then
 * delegates. The previous handler therefore still decides what happens to the process.
 */
package com.prilelin.share.exception;

import android.util.Log;

import com.prilelin.share.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack traces of uncaught and reported exceptions into the app's log directory; an
 * uncaught exception is then passed on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();

    private BaseApplication application;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(BaseApplication application) {
        this.application = application;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against repeated init calls; without this check the handler would record itself
        // as defaultHandler and call itself forever.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    public void handleException(Throwable ex) {
        Log.e(TAG, "exception", ex);
        // Before init there is no log directory, so the trace only goes to logcat.
        if (application == null) return;
        // Writes one file per exception, named crash_ followed by the current time in milliseconds
        // and .log.
        File file = new File(application.getLogDir(), "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        }
    }
}
