/*
 * Extends CountDownTimer so a button shows its remaining seconds while it is blocked.
 */
package com.prilelin.app.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: it is disabled and shows the seconds left, then gets its text and
 * state back when the time is up.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final Button button;
    private final CharSequence originalText;

    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The label is captured at construction, so onFinish restores this text even if it changes
        // later.
        this.originalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division rounds down, so 59,800 ms left shows "59s".
        button.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        button.setText(originalText);
        button.setEnabled(true);
    }
}
