// Stands in for the NIM SDK (com.netease.nimlib.sdk): entry point to the IM services, here served in-process by NimCloud.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.NimCloud;

public class NIMClient {
    /** With a login info the account is logged in again once the caller's setup has run. */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimCloud.get().init(context, options);
        if (loginInfo != null) {
            NimCloud.get().login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(NimCloud.get());
    }

    public static void updateStrings(NimStrings strings) {
        NimCloud.get().setStrings(strings);
    }
}
