/*
 * Reacts to incoming NIM messages and custom notifications that drive call handling. The
 * constructor subscribes two observers. Received custom messages carrying a call request are
 * checked with the server, then either answered through AgoraService or, when the record check
 * fails, hung up with a server request plus a hang-up command and a text message back to the
 * caller. Hang-up messages for this user and terminated call-state notifications both end as a
 * HUNG_UP_BY_OTHER broadcast with the call id, so receivers of that action need not know which
 * path produced it.
 */
package com.prilelin.app.context.nim;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilelin.app.MainActivity;
import com.prilelin.app.R;
import com.prilelin.app.agora.AgoraService;
import com.prilelin.app.agora.Mode;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.message.HungUpCall;
import com.prilelin.app.message.HungUpCallAttachment;
import com.prilelin.app.message.RequestCall;
import com.prilelin.app.message.RequestCallAttachment;
import com.prilelin.app.notification.BaseInternalNotification;
import com.prilelin.app.notification.CallStateUpdateNotification;
import com.prilelin.app.notification.InternalNotificationFactory;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.util.YunXinUserLogin;
import com.prilelin.generatedAPI.API.call.CheckCallMessage;
import com.prilelin.generatedAPI.API.call.HungUpCallMessage;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.storage.PersistData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class NIMMessageHandler {

    private Application application;

    public NIMMessageHandler(Application application) {
        this.application = application;

        // Field initializers run before this constructor body, so both observer fields are already
        // built when they are registered here; passing true subscribes them.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(incomingNotificationObserver, true);
    }

    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {

                @Override
                public void onEvent(List<IMMessage> messages) {
                    for (IMMessage message : messages) {
                        // Skips messages this account sent and any stamped before
                        // YunXinUserLogin.loginTime, so older messages delivered after login do
                        // not start a call. With loginTime 5000, a message timed 4999 is dropped
                        // and one timed 5000 is handled.
                        if (message.getDirect() == MsgDirectionEnum.Out || message.getTime() < YunXinUserLogin.loginTime) {
                            continue;
                        }
                        // Only custom messages are inspected; the attachment class picks the
                        // branch, and any other attachment type is logged and ignored.
                        if (message.getMsgType() == MsgTypeEnum.custom) {
                            MsgAttachment attachment = message.getAttachment();
                            Log.d("YUNXINLOG", "recv "+(attachment != null ? attachment.getClass().getSimpleName() : "null"));
                            if (attachment instanceof RequestCallAttachment) {
                                handleRequestCall(message);
                            } else if (attachment instanceof HungUpCallAttachment) {
                                handleHungupCall(message);
                            }
                        }
                    }
                }
            };

    /**
     * The call is confirmed with the server via CheckCallMessage before anything else; if that
     * request fails, the incoming request is dropped with no reply to the caller.
     */
    private void handleRequestCall(final IMMessage message) {
        final RequestCall requestCall = new RequestCall(message);
        new Server().postRequest(new CheckCallMessage(Long.valueOf(requestCall.callId)), new ServerResultEvent<CheckCallMessage>() {
            @Override
            public void onResult(ServerResult<CheckCallMessage> serverResult) {
                if (serverResult.success) {
                    // The result is stored in the static AgoraService.recordDenied as well as
                    // tested here, so other code reading that field sees the latest check.
                    AgoraService.recordDenied = AgoraService.checkRecordPermission(application.getApplicationContext());

                    if (AgoraService.recordDenied) {
                        showAudioDenied();
                        notifyAudioRecordPermissionDenied();
                        // The language is EN only when the language_code resource reads exactly
                        // "EN"; every other value, including "en", falls back to CH.
                        LanguageCode lan = "EN".equals(MyApplication.getInstance().getString(R.string.language_code)) ? LanguageCode.EN : LanguageCode.CH;
                        new Server().postRequest(new HungUpCallMessage(Long.valueOf(requestCall.callId), HungUpType.USER_ACTION, "permission denied finish android", lan), new ServerResultEvent<HungUpCallMessage>() {
                            @Override
                            public void onResult(ServerResult<HungUpCallMessage> result) {
                                if (result.success) {
                                    // The server's call duration is unboxed for the HungUpCall
                                    // command, so this path expects the response to carry it.
                                    Integer callDuration = result.result.getCallDuration();
                                    HungUpCall cmdMsg = new HungUpCall(requestCall.callId, requestCall.from, callDuration.intValue(), HungUpType.USER_ACTION);
                                    // The hang-up command goes out first, then a text explaining
                                    // the missing record permission; false marks both as new sends
                                    // rather than resends.
                                    NIMClient.getService(MsgService.class).sendMessage(cmdMsg.getMessage(), false);
                                    IMMessage denyMessage = MessageBuilder.createTextMessage(message.getFromAccount(), SessionTypeEnum.P2P, application.getString(R.string.text_audio_record_permission_not_grant_message));
                                    NIMClient.getService(MsgService.class).sendMessage(denyMessage, false);

                                    // The user returned with the hang-up result replaces the one
                                    // held by UserManager.
                                    UserManager.setUser(result.result.getUser());
                                }
                            }
                        }, null);
                    }

                    else {
                        // The caller comes from the server's call record, replacing what the
                        // message supplied, before the call starts in ANSWERING mode.
                        requestCall.from = serverResult.result.getCall().getFrom();
                        AgoraService.call(application.getApplicationContext(), requestCall, serverResult.result.getCall().getCourse(), Mode.ANSWERING);
                        // The auto-refresh broadcast is sent through the current activity, so with
                        // no activity in front it is skipped.
                        if (MyApplication.getCurrentActivity() != null) {
                            Intent intent = new Intent("com.prilelin.app.fragments.AUTO_REFRESH");
                            MyApplication.getCurrentActivity().sendBroadcast(intent);
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * The settings prompt needs an activity, so it appears only when one is current; the system
     * notification posted alongside covers the other case.
     */
    private void showAudioDenied() {
        Activity currentActivity = MyApplication.getCurrentActivity();
        if (currentActivity != null) {
            AgoraService.showToSetRecordDialog(currentActivity,false);
        }
    }

    /**
     * Posts a notification that opens MainActivity. The fixed id 10 makes a later denial replace
     * the earlier notification instead of stacking, and request code 0 with FLAG_UPDATE_CURRENT
     * reuses one PendingIntent.
     */
    private void notifyAudioRecordPermissionDenied(){
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(application,MainActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(application,0,i,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(application)
                .setContentTitle(application.getString(R.string.app_name))
                .setContentText(application.getString(R.string.notification_audio_record_denied))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(contentIntent)
                .build();

        notificationManager.notify(10,notification);


    }
    /**
     * Broadcasts only when the hang-up targets the logged-in user; a missing stored user, target
     * or target id drops the message. Ids are compared as long values, so two distinct Long
     * objects holding the same number still match.
     */
    private void handleHungupCall(IMMessage message) {
        HungUpCall hungUpCall = new HungUpCall(message);
        User self = PersistData.getUser();
        if (self != null && hungUpCall.target != null && hungUpCall.target.getUserId() != null && hungUpCall.target.getUserId().longValue() == self.getUserId().longValue()) {
            Intent intent = new Intent("com.prilelin.android.HUNG_UP_BY_OTHER");
            intent.putExtra("call_id", hungUpCall.callId);
            application.sendBroadcast(intent);
        }
    }

    Observer<CustomNotification> incomingNotificationObserver =
            new Observer<CustomNotification>() {
                @Override
                public void onEvent(CustomNotification message) {
                    // The content string is parsed by the factory; a null result or any other
                    // notification type is ignored.
                    BaseInternalNotification notify = InternalNotificationFactory.create(message.getContent());
                    if (notify != null && notify instanceof CallStateUpdateNotification) {
                        Log.d("YUNXINLOG", "recv incomingNotificationObserver");
                        silentUpdateCall((CallStateUpdateNotification) notify);
                    }
                }
            };

    /**
     * A terminated value of 0 sends nothing; any nonzero value, such as 1, produces the same
     * HUNG_UP_BY_OTHER broadcast as a hang-up message.
     */
    private void silentUpdateCall(CallStateUpdateNotification notification) {
        if (notification.getTerminated() == 0) return;
        Intent intent = new Intent("com.prilelin.android.HUNG_UP_BY_OTHER");
        intent.putExtra("call_id", notification.getCallId());
        application.sendBroadcast(intent);
    }
}
