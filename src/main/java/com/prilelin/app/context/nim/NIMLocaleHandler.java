/*
 * Keeps the NIM SDK's status-bar notification texts in step with the device language. The
 * constructor fills the SDK strings from the app's string resources at once, then registers a
 * receiver for locale changes. Each change broadcast rebuilds the whole set and hands it to
 * NIMClient.updateStrings, so the SDK text follows the current resource locale.
 */
package com.prilelin.app.context.nim;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prilelin.app.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;

public class NIMLocaleHandler {


    private Application application;

    /**
     * Registration happens in the constructor, so the strings are pushed as soon as the handler
     * exists rather than waiting for the first locale change.
     */
    public NIMLocaleHandler(Application application) {
        this.application = application;
        registerLocaleReceiver(true);
    }

    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only ACTION_LOCALE_CHANGED, so in practice every delivered intent
            // passes this check.
            if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                updateLocale();
            }
        }
    };

    /**
     * When registering, updateLocale runs first so current-language strings are in place even if
     * no locale change is ever broadcast; passing false detaches the receiver from the
     * Application.
     */
    private void registerLocaleReceiver(boolean register) {
        if (register) {
            updateLocale();
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            application.registerReceiver(localeReceiver, filter);
        } else {
            application.unregisterReceiver(localeReceiver);
        }
    }

    /**
     * Builds a fresh NimStrings on each call rather than editing a shared one. getString resolves
     * against the Application's current configuration, so a call made after a locale change picks
     * up the new language, and any NimStrings field not set here keeps its default value.
     */
    private void updateLocale() {
        NimStrings strings = new NimStrings();
        strings.status_bar_multi_messages_incoming = application.getString(R.string.nim_status_bar_multi_messages_incoming);
        strings.status_bar_image_message = application.getString(R.string.nim_status_bar_image_message);
        strings.status_bar_audio_message = application.getString(R.string.nim_status_bar_audio_message);
        strings.status_bar_custom_message = application.getString(R.string.nim_status_bar_custom_message);
        strings.status_bar_file_message = application.getString(R.string.nim_status_bar_file_message);
        strings.status_bar_location_message = application.getString(R.string.nim_status_bar_location_message);
        strings.status_bar_notification_message = application.getString(R.string.nim_status_bar_notification_message);
        strings.status_bar_ticker_text = application.getString(R.string.nim_status_bar_ticker_text);
        strings.status_bar_unsupported_message = application.getString(R.string.nim_status_bar_unsupported_message);
        strings.status_bar_video_message = application.getString(R.string.nim_status_bar_video_message);
        strings.status_bar_hidden_message_content = application.getString(R.string.nim_status_bar_hidden_msg_content);
        NIMClient.updateStrings(strings);
    }
}
