/*
 * Sets up the NIM UI kit for the app's chat screens. The constructor initializes the kit with the
 * supplied user info provider and a contact provider backed by the kit's friend caches, prepares
 * PinYin, and binds the app's call and localized text attachments to their view holders. Avatar
 * taps in a session load the sender's public profile from the server and open a teacher or student
 * page through ReactNativeRouter. The shared canClick flag keeps a second tap from starting
 * another request while one is pending.
 */
package com.prilelin.app.context.nim;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.prilelin.app.fragment.SessionListFragment;
import com.prilelin.app.message.BaseCallAttachment;
import com.prilelin.app.message.CallMsgViewHolder;
import com.prilelin.app.message.LocaleTextAttachment;
import com.prilelin.app.message.LocaleTextMsgViewHolder;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.generatedAPI.API.user.GetUserPublicProfileFromYunXinAccidMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.contact.core.query.PinYin;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NIMUIHandler {
    private Application application;

    public NIMUIHandler(Application application, UserInfoProvider infoProvider) {
        this.application = application;
        // The kit is initialized first, and only then are the view holders registered with it.
        initUIKit(infoProvider);
        PinYin.init(application);
        PinYin.validate();
        NimUIKit.registerMsgItemViewHolder(BaseCallAttachment.class, CallMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LocaleTextAttachment.class, LocaleTextMsgViewHolder.class);
    }

    /**
     * Cleared when a profile request starts and set again when its result callback runs, whether
     * or not the request succeeded; while false, avatar taps are ignored.
     */
    private boolean canClick = true;

    private void setCanClick(boolean canClick){
        this.canClick = canClick;
    }

    // 通讯录提供者
    private ContactProvider contactProvider = new ContactProvider() {
        @Override
        public List<UserInfo> getUserInfoOfMyFriends() {
            // Copies the cached friends into a new UserInfo list sized to match; an empty cache
            // yields an empty list rather than null.
            List<NimUserInfo> nimUsers = NimUserInfoCache.getInstance().getAllUsersOfMyFriend();
            List<UserInfo> users = new ArrayList<>(nimUsers.size());
            if (!nimUsers.isEmpty()) {
                users.addAll(nimUsers);
            }

            return users;
        }

        @Override
        public int getMyFriendsCount() {
            // The count comes from FriendDataCache, not from the size of the list built above.
            return FriendDataCache.getInstance().getMyFriendCounts();
        }

        @Override
        public String getUserDisplayName(String account) {
            return NimUserInfoCache.getInstance().getUserDisplayName(account);
        }
    };

    /**
     * 初始化UIKit
     */
    private void initUIKit(UserInfoProvider infoProvider) {
        // 初始化，需要传入用户信息提供者
        NimUIKit.init(application, infoProvider, contactProvider);

        SessionEventListener listener =
                new SessionEventListener() {
                    @Override
                    public void onAvatarClicked(Context context, IMMessage message) {
                        String account = message.getFromAccount();
                        // Taps are ignored on the user's own avatar, on the two helper accounts
                        // held in SessionListFragment, and while a request is in flight;
                        // getFromAccount must be non-null since equals is called on it.
                        if (canClick && !account.equals(NimUIKit.getAccount())
                                && !account.equals(SessionListFragment.helperAccId)
                                && !account.equals(SessionListFragment.helper2AccId)) {
                            setCanClick(false);
                            new Server().postRequest(new GetUserPublicProfileFromYunXinAccidMessage(account), new ServerResultEvent<GetUserPublicProfileFromYunXinAccidMessage>() {
                                @Override
                                public void onResult(ServerResult<GetUserPublicProfileFromYunXinAccidMessage> result) {
                                    // The flag is reset before the success check, so a failed
                                    // lookup still re-enables taps.
                                    setCanClick(true);
                                    // 启动用户资料页

                                    if (result.success) {
                                        // Teachers open TeacherDetail with a JSON map of the
                                        // teacher and parent "NIM"; the launch is skipped when the
                                        // current activity was itself opened with parent "React".
                                        if (result.result.getUser().getIsTeacher()) {
                                            String page = "TeacherDetail";
                                            Map d = new HashMap();
                                            d.put("teacher",result.result.getUser().getJsonMap());
                                            d.put("parent","NIM");
                                            // The session context is cast to Activity, so this
                                            // listener expects an activity context.
                                            String parentPage = ((Activity)context).getIntent().getStringExtra("parent");
                                            if (!"React".equals(parentPage)) {
                                                ReactNativeRouter.staticStartNative((Activity)context, null, page, new Gson().toJson(d));
                                            }
                                        } else {
                                            // Students open StudentDetail for a result, passing
                                            // the user's own JSON map, the user's name and the
                                            // page name again.
                                            String page = "StudentDetail";
                                            Map d = result.result.getUser().getJsonMap();
                                            ReactNativeRouter.staticNavigateForResult((Activity) context, null, page, result.result.getUser().getName(), new Gson().toJson(d), page);
                                        }

                                    }
                                }
                            }, null);
                        }
                    }

                    // Long presses on avatars do nothing.
                    @Override
                    public void onAvatarLongClicked(Context context, IMMessage message) {
                    }

                };
        NimUIKit.setSessionListener(listener);
    }
}
