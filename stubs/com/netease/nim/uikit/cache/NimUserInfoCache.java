// Stands in for the NIM UIKit (com.netease.nim.uikit.cache): users' info as far as the app's provider has given it.
package com.netease.nim.uikit.cache;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();
    private final Map<String, UserInfo> users = new HashMap<>();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    /** The app makes no friends through the IM service, so there are none to list. */
    public List<NimUserInfo> getAllUsersOfMyFriend() {
        // Always empty in this stub, while the kit's cache lists the info of every friend.
        return new ArrayList<>();
    }

    /** The user's name, or the account itself while the name is unknown. */
    public synchronized String getUserDisplayName(String account) {
        UserInfo user = users.get(account);
        if (user == null && NimUIKit.getUserInfoProvider() != null) {
            user = NimUIKit.getUserInfoProvider().getUserInfo(account);
            if (user != null) {
                users.put(account, user);
            }
        }
        return user != null && user.getName() != null ? user.getName() : account;
    }

    public synchronized void clear() {
        users.clear();
    }
}
