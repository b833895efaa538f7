package com.prilelin.app.util;

import com.google.gson.Gson;
import com.prilelin.app.generated.AutoData;
import com.prilelin.generatedAPI.API.ErrorCodes;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserSession;
import com.prilelin.generatedAPI.API.user.LoginMessage;
import com.prilelin.generatedAPI.API.user.ProfileMessage;
import com.prilelin.generatedAPI.template.ModelUpdateBinder;
import com.prilelin.share.RxJava.Event;
import com.prilelin.share.RxJava.EventInterface;
import com.prilelin.share.exclude.click.AsyncProcessExecutor;
import com.prilelin.share.server.ErrorCode;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.storage.PersistData;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class UserManager {

    public static final String USER_SESSION_KEY = "access_token";
    public static final String USER_KEY = "user";
    public static final String USER_ID_KEY = "user_id";

    public static final String NATIVE_STORAGE_PREFIX = "Prilelin_Native_";

    private static UserSession userSession = null;
    private static User user = null;

    private static AutoData<User> userAutoData = new AutoData<>();


    public static void login(Server server,
                             LoginMessage message,
                             final EventInterface<ServerResult<User>> receiver,
                             AsyncProcessExecutor asyncProcessExecutor) {

        Event<ServerResult<LoginMessage>> event = new Event<>();
        event.registerViewBinder(new ModelUpdateBinder<ServerResult<LoginMessage>>() {
            @Override
            public void bind(ServerResult<LoginMessage> result) {
                if (result.success) {
                    PersistData.setUserSession(result.result.getUserSession());
                    PersistData.setUser(result.result.getUser());
                    receiver.instantTrigger(new ServerResult<>(result.result.getUser()));
                }
                else {
                    PersistData.setUserSession(null);
                    PersistData.setUser(null);
                    receiver.instantTrigger(new ServerResult<>(result.code));
                }
            }
        });
        server.postRequest(message, event, asyncProcessExecutor);
    }


    public static void getProfile(Server server, final Event<ServerResult<User>> receiver) {

        Event<ServerResult<ProfileMessage>> event = new Event<>();
        event.registerViewBinder(new ModelUpdateBinder<ServerResult<ProfileMessage>>() {
            @Override
            public void bind(ServerResult<ProfileMessage> result) {
                if (result.success) {
                    PersistData.setUser(result.result.getUser());
                    receiver.instantTrigger(new ServerResult(result.result.getUser()));
                }
                else {
                    PersistData.setUser(null);
                    receiver.instantTrigger(new ServerResult(result.code));
                }
            }
        });
        server.postRequest(new ProfileMessage(), event, null);
    }

    public static void tryLocalLogin(Server server, Event<ServerResult<User>> receiver) {
        UserSession userSession = PersistData.getUserSession();
        if (userSession == null) {
            receiver.instantTrigger(new ServerResult(new ErrorCode(ErrorCodes.ERROR_CLIENT_NO_LOCAL_SESSION)));
        }
        else {
            getProfile(server, receiver);
        }
    }

    public static boolean checkLogin() {
        return UserManager.getUserSession() != null;
    }

    public static User getActiveUser() {
        if (user == null) {
            user = PersistData.getUser();
        }
        return user;
    }

    public static AutoData<User> getAutoUser() {
        if (user == null || userAutoData.getData() == null) {
            userAutoData.setData(PersistData.getUser());
        }
        return userAutoData;
    }

    public static boolean userIsStudent() {
        return getActiveUser() != null && !getActiveUser().getIsTeacher();
    }

    public static boolean userIsTeacher() {
        return getActiveUser() != null && getActiveUser().getIsTeacher();
    }

    public static boolean userIsNull() {
        return getActiveUser() == null;
    }



    public static UserSession getUserSession() {
        return userSession == null ? PersistData.getUserSession() : userSession;
    }

    public static void clearUserSession() {
        setUser(null);
        setUserSession(null);
        cleanJsData();
    }

    public static void updateUser(User user)
    {
        if(UserManager.getUserSession() != null) {
            UserManager.setUser(user);
        }
    }

    public static void setUserAndSession(User user, UserSession userSession)
    {
        if(user !=null && userSession != null) {
            setUserSession(userSession);
            setUser(user);
        }
    }

    public static void setUser(final User user) {
        if(user == null)
            UserManager.user = null;
        else if (UserManager.user == null)
            UserManager.user = user.clone();
        else
            UserManager.user.updateFrom(user);

        if(UserManager.user != null)
            PersistData.setUser(user);
        else
            PersistData.setUser(null);

        if(user != null)
            ReactNativeEvent.sendEvent("UserUpdated", new Gson().toJson(user.getJsonMap()));
        else
            ReactNativeEvent.sendEvent("UserUpdated", null);
        userAutoData.setData(UserManager.user);
    }

    private static void setUserSession(UserSession userSession) {
        UserManager.userSession = userSession == null ? null : userSession.clone();
        if(UserManager.userSession != null)
        PersistData.setUserSession(userSession);
        else
        PersistData.setUserSession(null);
    }

    public static LoginInfo getYunXinSession() {
        User user = getActiveUser();
        if (user != null) {
            String id = user.getYunxinAccid(), tk = user.getYunxinToken();
            if (id != null && tk != null)
                return new LoginInfo(id, tk);
        }
        return null;
    }

    private static void cleanJsData() {
        PersistData.putString(UserManager.NATIVE_STORAGE_PREFIX + UserManager.USER_KEY, null);
        PersistData.putString(UserManager.NATIVE_STORAGE_PREFIX + UserManager.USER_ID_KEY, null);
        PersistData.putString(UserManager.NATIVE_STORAGE_PREFIX + UserManager.USER_SESSION_KEY, null);
    }
}
