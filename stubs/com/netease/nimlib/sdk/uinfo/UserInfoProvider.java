// Stands in for the NIM SDK (com.netease.nimlib.sdk.uinfo): the app's source of user names and avatars.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    /** The user's info, or null when it is not known yet. */
    UserInfo getUserInfo(String account);
}
