// Stands in for the NIM SDK (com.netease.nimlib.sdk): options given to NIMClient.init.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    /** Names the senders in status-bar notifications. */
    public UserInfoProvider userInfoProvider;
}
