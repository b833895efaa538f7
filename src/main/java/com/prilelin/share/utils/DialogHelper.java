/*
 * Static shortcuts over AlertDialog.Builder that build and show a dialog in one call. The variants
 * differ in title, cancelability and buttons. They are a plain message with OK, a confirmation
 * that back cannot dismiss, a two-button dialog built from strings or from resource ids, and a
 * low-balance alert whose recharge button forwards to a View listener.
 */
package com.prilelin.share.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.prilelin.share.R;

public final class DialogHelper {

    public static void showDialogMessage(Activity activity, String message) {
        // A null title leaves the dialog without a title.
        showDialogMessage(activity, null, message);
    }

    /**
     * Message with a title and one button that only closes the dialog.
     */
    public static void showDialogMessage(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Message the user must confirm with its one button; back does not close it.
     */
    public static void showConfirmDialogMessage(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    public static void showNormalDialog(Context context, boolean cancelable, int messageId, int negativeTextId, int positiveTextId,
                                        DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        // Resolves the three resource ids to strings and delegates, so both overloads build the
        // same dialog.
        showNormalDialog(context, cancelable, context.getString(messageId), context.getString(negativeTextId),
                context.getString(positiveTextId), negativeListener, positiveListener);
    }

    public static void showNormalDialog(Context context, boolean cancelable, String message, String negativeText, String positiveText,
                                        DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        // cancelable decides whether back or an outside tap closes the dialog. A null listener
        // makes its button just close the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .show();
    }

    /**
     * Tells the user the balance is too low; the recharge button hands its view to the listener.
     */
    public static void showLittleMoneyAlert(Activity activity, final View.OnClickListener rechargeListener, String message) {
        // rechargeListener must not be null; it is called without a check when the recharge button
        // is tapped.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.label_student_recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Bridges the two listener types: getButton(which) turns the clicked
                        // button id into the Button view that rechargeListener receives.
                        rechargeListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }
}
