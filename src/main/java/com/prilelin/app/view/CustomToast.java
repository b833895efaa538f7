/*
 * Keeps a short toast on screen for a chosen number of seconds by showing it repeatedly from a
 * CountDownTimer and then cancelling it; the int overload first resolves a string resource.
 */
package com.prilelin.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

public class CustomToast {
    /**
     * duration is in seconds, so 3 gives a 3000 ms countdown; a null context shows nothing.
     */
    public static void showToast(Context context, String msg, int duration) {
        if (context != null) {
            final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            int timestamp = (int) (System.currentTimeMillis() / 1000);
            // Re-show the toast every 500 ms so it stays visible for the given number of seconds
            CountDownTimer countDownTimer = new CountDownTimer(duration * 1000, 500) {
                @Override
                public void onTick(long l) {
                    toast.show();
                }

                @Override
                public void onFinish() {
                    toast.cancel();
                }
            };
            countDownTimer.start();
        }
    }

    public static void showToast(Context context, int msgId, int duration) {
        if (context != null) {
            showToast(context, context.getString(msgId), duration);
        }
    }
}
