/*
 * Starts the NIM client and wires the app's IM pieces onto it, with a name provider that looks up
 * account names on the app server. initYunXinSdk calls NIMClient.init first, then registers the
 * parser and builds the handlers, which use the started client. One ProfileProvider is handed to
 * both the SDK options and NIMUIHandler, so both read the same name cache.
 */
package com.prilelin.app.context.nim;

import android.app.Application;
import android.content.Intent;

import com.prilelin.app.context.MyApplication;
import com.prilelin.app.message.AttachmentParser;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.user.GetUserPublicProfileFromYunXinAccidMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Starts the YunXin (NIM) SDK with the saved IM session and sets up the app's IM parts: the custom
 * attachment parser, the call message handler, the UIKit and the localized notification texts.
 */
public class NIMHandler {
    private final Application application;
    /**
     * Created once with the handler, so every initYunXinSdk call reuses the same cache.
     */
    private final UserInfoProvider userInfoProvider = new ProfileProvider();

    public NIMHandler(Application application) {
        this.application = application;
    }

    public void initYunXinSdk() {
        SDKOptions options = new SDKOptions();
        options.userInfoProvider = userInfoProvider;
        // A saved session logs the IM account in again; with none the user logs in later.
        LoginInfo loginInfo = UserManager.getYunXinSession();
        NIMClient.init(application, loginInfo, options);
        if (loginInfo != null) {
            // Only a saved session gives an account to hand to the UIKit; with null the account
            // stays unset here.
            NimUIKit.setAccount(loginInfo.getAccount());
        }
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new AttachmentParser());
        // Nothing keeps these objects here; whatever they set up is done by their constructors.
        new NIMMessageHandler(application);
        new NIMUIHandler(application, userInfoProvider);
        new NIMLocaleHandler(application);
    }

    /**
     * Names of IM accounts, from the server's public profiles. An account not yet
     * known gives null and is fetched once, so a later call finds it; the session list is then
     * reloaded to show the name.
     */
    private static class ProfileProvider implements UserInfoProvider {
        private final Map<String, UserInfo> users = new HashMap<>();
        /**
         * Accounts with a request in flight; Set.add returns false for a duplicate, which keeps it
         * to one request per account at a time.
         */
        private final Set<String> requested = new HashSet<>();

        @Override
        public synchronized UserInfo getUserInfo(final String account) {
            UserInfo user = users.get(account);
            // Example: the first call for "a" misses the cache, adds "a", posts a request and
            // returns null. A second call before the reply finds "a" already requested and posts
            // nothing. After a successful reply the cache answers.
            if (user == null && account != null && requested.add(account)) {
                new Server().postRequest(new GetUserPublicProfileFromYunXinAccidMessage(account), new ServerResultEvent<GetUserPublicProfileFromYunXinAccidMessage>() {
                    @Override
                    public void onResult(ServerResult<GetUserPublicProfileFromYunXinAccidMessage> result) {
                        // A failed result passes null, so received clears the request mark without
                        // caching, and a later call retries.
                        received(account, result.success ? new ProfileUserInfo(result.result.getUser()) : null);
                    }
                }, null);
            }
            return user;
        }

        /**
         * Synchronized like getUserInfo, so the cache and the request set never change under a
         * lookup.
         */
        private synchronized void received(String account, UserInfo user) {
            requested.remove(account);
            if (user != null) {
                users.put(account, user);
                MyApplication.getInstance().sendBroadcast(new Intent("com.prilelin.android.action.session_list_reload"));
            }
        }
    }

    private static class ProfileUserInfo implements UserInfo {
        private final String name;

        ProfileUserInfo(UserPublicProfile profile) {
            this.name = profile.getName();
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
