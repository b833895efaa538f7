package com.prilelin.app.util;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.prilelin.app.R;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserSession;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class YunXinUserLogin {
    public interface LoginAction {
        void onComplete();
    }

    public static long loginTime = 0;

    public static void yunXinLogin(String data, LoginAction action) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject userJSON = jsonObject.getJSONObject("user");
            JSONObject userSessionJSON = jsonObject.getJSONObject("user_session");
            User user = new User(userJSON);
            UserSession userSession = new UserSession(userSessionJSON);
            UserManager.setUserAndSession(user, userSession);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (UserManager.getActiveUser().getYunxinAccid() != null && UserManager.getActiveUser().getYunxinToken() != null) {
            doLogin(UserManager.getYunXinSession(), action, true);
        }
    }

    public static void yunXinLogout() {
        NIMClient.getService(AuthService.class).logout();
    }

    public static void login(String account, String token, @NonNull final Runnable onSuccess, @NonNull final Runnable onFailed) {
        final LoginInfo loginInfo = new LoginInfo(account, token);
        loginTime = System.currentTimeMillis();
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        NimUIKit.setAccount(loginInfo.getAccount());
                        MyApplication.getInstance().sendBroadcast(new Intent("com.prilelin.android.action.session_list_reload"));
                        onSuccess.run();
                    }

                    @Override
                    public void onFailed(int i) {
                        onFailed.run();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        onFailed.run();
                    }
                });

    }

    public static void doLogin(final LoginInfo loginInfo, final LoginAction loginAction, final boolean needClearUser) {
        Log.i("YUNXIN", "doLogin " + (loginInfo != null ? loginInfo.getAccount() : "null"));

        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(new RequestCallback<LoginInfo>() {
                    private void done(LoginInfo loginInfo) {
                        Log.i("YUNXIN", "succ----" + loginInfo.getAccount());
                        NimUIKit.setAccount(loginInfo.getAccount());
                        MyApplication.getInstance().sendBroadcast(new Intent("com.prilelin.android.action.session_list_reload"));
                        if (loginAction != null)
                            loginAction.onComplete();
                    }
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        done(loginInfo);
                    }

                    @Override
                    public void onFailed(int i) {
                        Log.e("YUNXIN","failed----"+i);
                        retry();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Log.e("YUNXIN","exception----"+throwable.getMessage());
                        retry();
                    }

                    // Second and last login attempt; on failure the local user may be cleared
                    private void retry() {
                        NIMClient.getService(AuthService.class).login(loginInfo)
                                .setCallback(new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo loginInfo) {
                                        done(loginInfo);
                                    }

                                    @Override
                                    public void onFailed(int i) {
                                        Log.e("YUNXIN","retry failed----"+i);
                                        if(needClearUser) {
                                            UserManager.clearUserSession();
                                            CustomToast.showToast(MyApplication.getCurrentActivity(),MyApplication.getInstance().getString(R.string.error_yunxin_login_fail),5);

                                        }
                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                        Log.e("YUNXIN","retry exception----"+throwable.getMessage());
                                        if(needClearUser) {
                                            UserManager.clearUserSession();
                                            CustomToast.showToast(MyApplication.getInstance(),MyApplication.getCurrentActivity().
                                                            getString(R.string.error_yunxin_login_fail),5);
                                        }
                                    }
                                });
                    }

                });
    }
}
