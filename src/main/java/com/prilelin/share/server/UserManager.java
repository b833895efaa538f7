/*
 * Keeps the signed-in user and session in static fields backed by PersistData, and runs the login
 * and profile requests that fill that storage. Each request posts a message through Server with a
 * private Event whose binder persists or clears the result, then forwards a ServerResult<User> to
 * the caller's receiver. Reads fall back to PersistData while the static copies are null. Logout
 * clears the static copies, the persisted records and the prefixed storage keys.
 */
package com.prilelin.share.server;

import com.prilelin.generatedAPI.API.ErrorCodes;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserSession;
import com.prilelin.generatedAPI.API.user.LoginMessage;
import com.prilelin.generatedAPI.API.user.ProfileMessage;
import com.prilelin.generatedAPI.template.ModelUpdateBinder;
import com.prilelin.share.RxJava.Event;
import com.prilelin.share.RxJava.EventInterface;
import com.prilelin.share.exclude.click.AsyncProcessExecutor;
import com.prilelin.share.storage.PersistData;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class UserManager {




    /**
     * Joined with the key names below, it gives the prefix followed by user, user_id or
     * access_token, the three entries wiped by cleanJsData.
     */
    public static final String NATIVE_STORAGE_PREFIX = "Prilelin_Native_";
    public static final String USER_ID_KEY = "user_id";
    public static final String USER_KEY = "user";
    public static final String USER_SESSION_KEY = "access_token";


    static private UserSession userSession = null;
    static private User user = null;


    static public void login(final Server server, LoginMessage loginMessage, final EventInterface<ServerResult<User>> receiver, AsyncProcessExecutor asyncProcessExecutor) {

        Event<ServerResult<LoginMessage>> sResult = new Event<>();

        sResult.registerViewBinder(new ModelUpdateBinder<ServerResult<LoginMessage>>() {
            @Override
            public void bind(ServerResult<LoginMessage> loginMessage) {
                // Both outcomes are written straight to PersistData, not through setUser or
                // setUserSession, so the static copies here are left as they were.
                if (loginMessage.success) {
                    PersistData.setUserSession(loginMessage.result.getUserSession());
                    PersistData.setUser(loginMessage.result.getUser());
                    receiver.instantTrigger(new ServerResult<User>(loginMessage.result.getUser()));
                } else {
                    PersistData.setUserSession(null);
                    PersistData.setUser(null);
                    // On failure the persisted user and session are cleared first, and the
                    // receiver gets only the server's error code.
                    receiver.instantTrigger(new ServerResult<User>(loginMessage.code));
                }
            }

        });


        server.postRequest(loginMessage, sResult, asyncProcessExecutor);

    }

    static public void getProfile(final Server server, final Event<ServerResult<User>> receiver) {

        ProfileMessage profileMessage = new ProfileMessage();

        Event<ServerResult<ProfileMessage>> registerResultEvent = new Event<>();

        registerResultEvent.registerViewBinder(new ModelUpdateBinder<ServerResult<ProfileMessage>>() {
            @Override
            public void bind(ServerResult<ProfileMessage> loginMessage) {
                if (loginMessage.success) {
                    // Only the user is stored here; the session is left unchanged on both success
                    // and failure.
                    PersistData.setUser(loginMessage.result.getUser());
                    receiver.instantTrigger(new ServerResult<User>(loginMessage.result.getUser()));
                } else {
                    PersistData.setUser(null);
                    receiver.instantTrigger(new ServerResult<User>(loginMessage.code));
                }
            }
        });

        server.postRequest(profileMessage, registerResultEvent, null);

    }


    static public void tryLocalLogin(Server server, final Event<ServerResult<User>> receiver) {

        UserSession localUserSession = PersistData.getUserSession();
        if (localUserSession == null) {
            // Without a stored session no request is made and the receiver is told at once with
            // ERROR_CLIENT_NO_LOCAL_SESSION; otherwise the profile request decides the outcome.
            receiver.instantTrigger(new ServerResult<User>(new ErrorCode(ErrorCodes.ERROR_CLIENT_NO_LOCAL_SESSION)));
            return;
        }

        getProfile(server, receiver);

    }


    static public boolean checkLogin() {

        UserSession u = getUserSession();

        // Only the presence of a session, cached or persisted, counts as logged in; the user
        // record is not consulted.
        return u != null;

    }

    /**
     * 获取当前用户，空数据效性由调用者维护
     */
    static public User getActiveUser() {

        // Loads the persisted user once and then keeps returning that cached object, even if
        // storage is changed later.
        if (user == null) {
            user = PersistData.getUser();
        }

        return user;

    }

    static public UserSession getUserSession() {
        return userSession == null ? PersistData.getUserSession() : userSession;
    }

    static public void setUser(User user) {
        if (user == null) {
            UserManager.user = null;
        } else if (UserManager.user == null) {
            UserManager.user = user.clone();
        } else {
            UserManager.user.updateFrom(user);
        }

        User cachedUser = UserManager.user;

        // The argument itself, not the merged cache, is what gets persisted.
        if (cachedUser != null) {
            PersistData.setUser(user);
        } else {
            PersistData.setUser(null);
        }
    }

    static public void setUserSession(UserSession userSession) {
        // Stores a clone rather than the caller's object; null clears both the cache and the
        // persisted session.
        UserManager.userSession = userSession == null ? null : userSession.clone();

        UserSession cachedUserSession = UserManager.userSession;

        if (cachedUserSession != null) {
            PersistData.setUserSession(userSession);
        } else {
            PersistData.setUserSession(null);
        }

    }

    static public LoginInfo getYunXinSession() {
        User user = getActiveUser();
        if (user != null) {
            String accid = user.getYunxinAccid();
            String token = user.getYunxinToken();
            // A LoginInfo is built only when the active user has both the YunXin account id and
            // token; any missing piece yields null.
            if (accid != null && token != null) {
                return new LoginInfo(accid, token);
            }
        }
        return null;
    }

    static public void logout() {
        // Clearing the user and session empties both static caches and their persisted copies
        // before the prefixed keys are wiped.
        setUser(null);
        setUserSession(null);

        cleanJsData();
    }

    static public void cleanJsData() {
        PersistData.putString(NATIVE_STORAGE_PREFIX + USER_KEY, null);
        PersistData.putString(NATIVE_STORAGE_PREFIX + USER_ID_KEY, null);
        PersistData.putString(NATIVE_STORAGE_PREFIX + USER_SESSION_KEY, null);

    }

}
