// Stand-in for NetEase bugrpt (com.netease.nis.bugrpt), a crash report service that is not served.
// It logs each uncaught exception and hands it on to the handler that was there before.
package com.netease.nis.bugrpt;

import android.content.Context;
import android.util.Log;

public class CrashHandler {

    /**
     * The context argument is ignored, and no report is sent anywhere.
     */
    public static void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("bugrpt", "crash in thread " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
