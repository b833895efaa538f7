/*
 * Shows a short message bar inside a given container. It inflates the message_bar layout, adds it
 * to the container, picks the icon and background colour by isError, sets the text and plays
 * error_message_anim. When the animation ends, the optional listener is handed the bar.
 */
package com.prilelin.share.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilelin.share.R;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "unused"})
public final class MessageHelper {
    public interface ErrorMessageListener {
        void onEnd(View rootView);
    }

    public static void showFlowingMessage(ViewGroup container, String content, final ErrorMessageListener listner, boolean isError) {
        // A null container makes the call do nothing, and the listener is never called.
        if (container == null) return;

        final View errorView = View.inflate(container.getContext(), R.layout.message_bar, null);
        // The bar is added before the animation, and nothing here removes it; it stays in the
        // container unless the listener removes it in onEnd.
        container.addView(errorView);

        Drawable d = container.getContext().getResources().getDrawable((isError ? R.drawable.cuowutishi : R.drawable.pingjiachenggong));
        ((ImageView) errorView.findViewById(R.id.iconImg)).setImageDrawable(d);
        errorView.findViewById(R.id.messageContainer).setBackgroundColor(container.getContext().getResources().getColor(isError ? R.color.error_backgroud : R.color.info_backgroud));
        ((TextView) errorView.findViewById(R.id.messageTxt)).setText(content);

        Animation anim = AnimationUtils.loadAnimation(container.getContext(), R.anim.error_message_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}

            @Override public void onAnimationEnd(Animation animation) {
                // The listener is optional; it receives the inflated bar itself, not the
                // container.
                if (listner != null) {
                    listner.onEnd(errorView);
                }
            }
        });
        errorView.startAnimation(anim);
    }
}
