/*
 * Starts a voice call from JavaScript or from native code. callTeacher first makes callers who are
 * not teachers pass a recording-permission check, then asks the server to create the call. On
 * success it notifies the callee twice: once with a push request carrying the call id, target,
 * channel and caller JSON, and once with a chat message. It then opens the call screen in CALLING
 * mode. An auth failure signs the user out, and any other failure shows the server message and
 * refreshes the profile.
 */
package com.prilelin.app.util;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.prilelin.app.agora.AgoraService;
import com.prilelin.app.agora.Mode;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.message.RequestCall;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.ErrorCodes;
import com.prilelin.generatedAPI.API.call.MakeCallMessage;
import com.prilelin.generatedAPI.API.call.PushKitMessage;
import com.prilelin.generatedAPI.API.model.Call;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.user.ProfileMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeVoipRouter extends ReactNativeRouter {
    public ReactNativeVoipRouter(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "KYXVoipModule";
    }

    @ReactMethod
    public void call(String unusedToken, Integer teacherId, Integer courseId) {
        if (getCurrentActivity() != null) {
            callTeacher(getCurrentActivity(), teacherId, courseId);
        }
    }

    public static void callTeacher(final Activity activity,long teacherId, long resourceId) {
        User user = UserManager.getActiveUser();
        // Only callers who are not teachers need recording permission here. The check's result is
        // also stored in AgoraService.recordDenied, and when permission is denied the settings
        // dialog is shown and no request is sent.
        if (!user.getIsTeacher()) {
            AgoraService.recordDenied = AgoraService.checkRecordPermission(activity);
            if (AgoraService.recordDenied) {
                AgoraService.showToSetRecordDialog(activity, false);
                return;
            }
        }
        MobclickAgent.onEvent(activity, "VoiceCall");

        // The server requests are asynchronous, so callTeacher returns before the call exists and
        // everything below runs in the result callback.
        Server server = new Server();
        server.postRequest(new MakeCallMessage(teacherId, resourceId), new ServerResultEvent<MakeCallMessage>() {
            @Override
            public void onResult(ServerResult<MakeCallMessage> obj) {
                if (obj.success) {
                    UserPublicProfile target = obj.result.getCall().getTo();
                    User source = UserManager.getActiveUser();
                    RequestCall requestCallMessage = new RequestCall(obj.result.getCall(), target, source);

                    Call callInfo = obj.result.getCall();
                    // The caller's JSON map goes under "from" as a nested object rather than as a
                    // string.
                    JSONObject msg = new JSONObject();
                    JSONObject from = new JSONObject(source.getJsonMap());
                    try {
                        msg.put("callID", callInfo.getCallId());
                        msg.put("targetID", target.getUserId());
                        msg.put("channel", callInfo.getChannel());
                        msg.put("from", from);
                    } catch (JSONException ex) {
                        // A JSONException is rethrown unchecked, so the rest of this callback does
                        // not run.
                        throw new RuntimeException(ex.getMessage() + "create json object fail", ex);
                    }
                    PushKitMessage message = new PushKitMessage(target.getUserId(), msg.toString());
                    Server server = new Server();
                    // The push result is not inspected, and the chat message and call screen
                    // follow whether or not the push succeeds.
                    server.postRequest(message, new ServerResultEvent<PushKitMessage>() {
                        @Override
                        public void onResult(ServerResult<PushKitMessage> result) {

                        }
                    }, null);
                    NIMClient.getService(MsgService.class).sendMessage(requestCallMessage.getMessage(), false);
                    AgoraService.call(activity, requestCallMessage, obj.result.getCall().getCourse(), Mode.CALLING);
                } else {
                    // ERROR_AUTH_FAIL signs the user out through kickedOut instead of showing the
                    // server message.
                    if (obj.code.getCode() == ErrorCodes.ERROR_AUTH_FAIL.value) {
                        kickedOut(activity, true, "call check");
                    } else {
                        CustomToast.showToast(MyApplication.getCurrentActivity(), obj.message, 5);
                        reloadUser();
                    }
                }
            }
        }, null);
    }

    private static void reloadUser() {
        Server server = new Server();
        server.postRequest(new ProfileMessage(), new ServerResultEvent<ProfileMessage>() {
            @Override
            public void onResult(ServerResult<ProfileMessage> result) {
                if (result.success) {
                    // Only a successful profile response replaces the active user; a failed one
                    // leaves UserManager unchanged.
                    UserManager.updateUser(result.result.getUser());
                }
            }
        }, null);
    }
}
