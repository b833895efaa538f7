/*
 * Static call() parks the request in static fields and starts the service. onStartCommand hands it
 * to start(), which sets up the Agora engine, joins at once when calling out, and opens the call
 * screen. Status then moves from JOINING or WAITING to TALKING on Agora events handled on the main
 * looper. Every way a call can end (own hang-up, the other side, a server failure, the heartbeat)
 * goes through finishCall. Screens bind to the service and read its state through getters after
 * each STATE_CHANGE broadcast. The whiteboard keeps one Document and page number, shared with the
 * other side through notifications tagged with the channel id.
 */
package com.prilelin.app.agora;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilelin.app.R;
import com.prilelin.app.activity.VideoChatActivity;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.message.HungUpCall;
import com.prilelin.app.message.RequestCall;
import com.prilelin.app.util.NativeStorageModule;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.app.whiteboard.doodle.DoodleView;
import com.prilelin.app.whiteboard.model.Document;
import com.prilelin.app.whiteboard.model.FileDownloadStatusEnum;
import com.prilelin.generatedAPI.API.ErrorCodes;
import com.prilelin.generatedAPI.API.call.AcceptCallMessage;
import com.prilelin.generatedAPI.API.call.HeartbeatOfCallMessage;
import com.prilelin.generatedAPI.API.call.HungUpCallMessage;
import com.prilelin.generatedAPI.API.enums.HeartbeatStatus;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.model.Courseware;
import com.prilelin.generatedAPI.API.model.SimpleCourse;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserInPromotion;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ErrorCode;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Runs one call from request to hang-up: the server's call messages, the Agora channel, the
 * broadcasts the call screens follow, a floating view while they are hidden, and for video calls
 * the whiteboard session, whose strokes and pages go to the other side as NIM custom
 * notifications. Course calls are video calls.
 */
public class AgoraService extends Service implements DoodleView.TransactionChannel {

    /**
     * JOINING and WAITING come before TALKING, and the two HUNGUP values are final. isFinished
     * also treats a null status, meaning no call has started, as finished.
     */
    public enum Status {
        JOINING, WAITING, TALKING, HUNGUP_BY_OTHER, HUNGUP_BY_MYSELF
    }

    /**
     * NONE until the talk starts, CONNECTED from talking(), CLOSED from finishCall. These values
     * only mark the call's phase.
     */
    public enum NimRtsStatus {
        NONE, CONNECTED, CLOSED
    }

    /**
     * Binding returns this service instance itself, so a bound screen calls its public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public AgoraService getService() {
            return AgoraService.this;
        }
    }

    /**
     * These are the broadcast actions the service sends. ACTION_HUNG_UP_BY_OTHER is the only one
     * it receives instead.
     */
    private static final String ACTION_STATE_CHANGE = "com.prilelin.app.agora.action.STATE_CHANGE";
    private static final String ACTION_STATE_ERROR = "com.prilelin.app.agora.action.STATE_ERROR";
    private static final String ACTION_STOP = "com.prilelin.app.agora.action.STOP";
    private static final String ACTION_USE_SPEAKER = "com.prilelin.app.agora.action.USE_SPEAKER";
    private static final String ACTION_REMOTE_USER_VIDEO_MUTED = "com.prilelin.app.agora.action.REMOTE_USER_VIDEO_MUTED";
    private static final String ACTION_KICKOUT = "com.prilelin.app.KICKOUT";
    private static final String ACTION_NIM_RTS_PAGE_CHANGE = "com.prilelin.app.action.ACTION_NIM_RTS_PAGE_CHANGE";
    private static final String ACTION_HUNG_UP_BY_OTHER = "com.prilelin.android.HUNG_UP_BY_OTHER";
    /** The caller hangs up when nobody answers within this time. */
    private static final long ANSWER_TIMEOUT = 60 * 1000;
    /**
     * Heartbeats start when the talk begins and repeat every 10 s until finishCall removes them.
     */
    private static final long HEARTBEAT_INTERVAL = 10 * 1000;
    /**
     * Message what codes used to pass Agora callbacks to the events handler. arg1 and arg2 carry
     * the uid, the offline reason, the mute flag or the error code.
     */
    private static final int EVENT_JOINED = 1, EVENT_USER_JOINED = 2, EVENT_USER_OFFLINE = 3, EVENT_VIDEO_MUTED = 4, EVENT_ERROR = 5;

    /** Set whenever the microphone (camera) permission is checked before or during a call. */
    public static boolean recordDenied;
    public static boolean cameraDenied;
    /**
     * Static, so the speaker choice outlives a single service instance and start() applies it to
     * the next call.
     */
    private static boolean useSpeaker;
    /**
     * Hand-over from call() to onStartCommand. Each start command reads these fields once and then
     * clears pendingCall.
     */
    private static RequestCall pendingCall;
    private static SimpleCourse pendingCourse;
    private static Mode pendingMode;

    /** Set to have a call screen turn into the floating view the next time it stops. */
    public boolean shouldShowFloatView;

    private final IBinder binder = new LocalBinder();
    private final Server server = new Server();
    private RequestCall requestCall;
    private SimpleCourse course;
    private Mode mode;
    private UserPublicProfile target;
    private Status status;
    /**
     * Set only by answer(). It also decides whether an incoming call that the other side ends
     * counts as missed.
     */
    private boolean answered;
    private long startTime;
    private boolean localVideoMuted;
    /**
     * Agora uid of the other party, taken from EVENT_USER_JOINED. It stays 0 until then and is
     * used when the remote video view is set up.
     */
    private int remoteUid;
    private NimRtsStatus nimRtsStatus = NimRtsStatus.NONE;
    private DoodleView doodleView;
    private Document document;
    /**
     * 1-based page of document that both sides show, 0 until a courseware is shown.
     */
    private int currentPageNum;
    private View floatView;
    /**
     * Updated on every showFloatView call, even when a view already exists or cannot be shown, so
     * a click opens the screen named last.
     */
    private String floatActivityName;

    /**
     * Starts the call service for a call the server has made (CALLING) or one this user was asked
     * to answer (ANSWERING). The call screen opens once the service runs.
     */
    public static void call(Context context, RequestCall requestCall, SimpleCourse course, Mode mode) {
        // The request travels in static fields, not in the intent. If call() runs twice before
        // onStartCommand, only the latest request counts.
        pendingCall = requestCall;
        pendingCourse = course;
        pendingMode = mode;
        context.startService(new Intent(context, AgoraService.class));
    }

    /** True when the microphone may not be used. */
    public static boolean checkRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    public static void showToSetRecordDialog(Activity activity, boolean cancelable) {
        showToSetDialog(activity, cancelable, R.string.error_require_record_access);
    }

    public static void showToSetCameraDialog(Activity activity, boolean cancelable) {
        showToSetDialog(activity, cancelable, R.string.error_require_camera_access);
    }

    private static void showToSetDialog(final Activity activity, boolean cancelable, int messageId) {
        DialogHelper.showNormalDialog(activity, cancelable, messageId, R.string.label_btn_cancel, R.string.label_btn_goto_setting,
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own page in the system settings, where the permission
                        // can be granted.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                });
    }

    public static void useSpeaker(Context context, boolean use) {
        // Stored even when no engine exists yet, because start() applies useSpeaker to the next
        // call's engine.
        useSpeaker = use;
        RtcEngine engine = MyApplication.getInstance().getRtcEngine();
        if (engine != null) {
            engine.setEnableSpeakerphone(use);
        }
        // Sent whether or not an engine exists.
        context.sendBroadcast(new Intent(ACTION_USE_SPEAKER));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver and the observer live as long as the service, not the call, and onDestroy
        // releases them.
        registerReceiver(onHungUpByOther, new IntentFilter(ACTION_HUNG_UP_BY_OTHER));
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(rtsObserver, true);
    }

    /** A request that comes while a call runs is dropped. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null status means this instance has not started a call yet. Once set, status never
        // goes back to null, so one service instance runs at most one call.
        if (pendingCall != null && status == null) {
            start(pendingCall, pendingCourse, pendingMode);
        }
        // Cleared even when the request is dropped, so a repeated start command cannot replay an
        // old request.
        pendingCall = null;
        // Not sticky, so the system does not recreate the service after its process is killed. The
        // call state held in these fields would be gone by then.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Destroying the service in the middle of a call still tells the server. Once finishCall
        // has run, the status is final and nothing is sent.
        if (status != null && !isFinished()) {
            hungUp(HungUpType.USER_ACTION, formatHungupReason(R.string.terminate_call_user_finish));
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(rtsObserver, false);
        unregisterReceiver(onHungUpByOther);
        super.onDestroy();
    }

    private void start(RequestCall call, SimpleCourse course, Mode mode) {
        this.requestCall = call;
        this.course = course;
        this.mode = mode;
        // target is the other party: the callee when calling out, the caller when answering.
        target = mode == Mode.CALLING ? call.target : call.from;
        // An outgoing call joins at once (JOINING). An incoming one waits (WAITING) until answer()
        // has told the server.
        status = mode == Mode.CALLING ? Status.JOINING : Status.WAITING;
        // Marks a call as in progress in NativeStorageModule. finishCall writes "0" back.
        NativeStorageModule.setCallState("1");
        recordDenied = checkRecordPermission(this);
        // The camera is checked only for video calls, so cameraDenied stays false on voice calls.
        cameraDenied = isVideo() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        // setRtcEngine is given engineHandler, and through it every Agora callback for this call
        // reaches the events handler below.
        MyApplication.getInstance().setRtcEngine(getString(R.string.agora_app_id), engineHandler, true);
        RtcEngine engine = MyApplication.getInstance().getRtcEngine();
        if (isVideo()) {
            engine.enableVideo();
        } else {
            engine.disableVideo();
        }
        engine.setEnableSpeakerphone(useSpeaker);
        if (mode == Mode.CALLING) {
            join();
            // talking() and finishCall both remove this timer. If neither runs in time,
            // answerTimeout hangs up with TIMEOUT.
            events.postDelayed(answerTimeout, ANSWER_TIMEOUT);
        }
        // Both modes open the call screen, before any Agora event, and the first STATE_CHANGE
        // follows.
        AgoraActivity.startActivity(this);
        stateChanged();
    }

    private void join() {
        User self = UserManager.getActiveUser();
        // Joins with no token and with this user's id as the Agora uid, or 0 when no user is
        // logged in.
        MyApplication.getInstance().getRtcEngine().joinChannel(null, requestCall.channelId, null, self != null ? self.getUserId().intValue() : 0);
    }

    /** Answers an incoming call: the server is told first, then the channel is joined. */
    public void answer() {
        // A second tap, an outgoing call, or a call that has already ended does nothing here.
        if (mode != Mode.ANSWERING || answered || isFinished()) {
            return;
        }
        // Set before the reply arrives, so a second tap is ignored while the request runs.
        answered = true;
        server.postRequest(new AcceptCallMessage(requestCall.callId), new ServerResultEvent<AcceptCallMessage>() {
            @Override
            public void onResult(ServerResult<AcceptCallMessage> result) {
                // The call may have ended while the request was in flight, for example because the
                // caller hung up. The reply is then dropped.
                if (isFinished()) {
                    return;
                }
                if (result.success) {
                    status = Status.JOINING;
                    join();
                    stateChanged();
                } else {
                    // failed() ends the call as HUNGUP_BY_OTHER even though this side answered.
                    failed(result.code, result.message);
                }
            }
        }, null);
        // This broadcast shows answered as true at once while status is still WAITING. The
        // server's reply sends another one.
        stateChanged();
    }

    /** Ends the call from this side: the server and the other side are told, the channel is left. */
    public void hungUp(final HungUpType type, String reason) {
        if (isFinished()) {
            return;
        }
        // The callback uses these captured values, which describe the call being ended.
        final RequestCall call = requestCall;
        final UserPublicProfile other = target;
        // The reason language follows the app's language_code string: EN for "EN", CH for anything
        // else.
        LanguageCode lan = "EN".equals(getString(R.string.language_code)) ? LanguageCode.EN : LanguageCode.CH;
        server.postRequest(new HungUpCallMessage(call.callId, type, reason, lan), new ServerResultEvent<HungUpCallMessage>() {
            @Override
            public void onResult(ServerResult<HungUpCallMessage> result) {
                // The hang-up message goes to the other side over NIM only after the server
                // accepts. It carries the server's call duration, or 0 when the server sends none.
                if (result.success) {
                    Integer duration = result.result.getCallDuration();
                    HungUpCall hungUpCall = new HungUpCall(call.callId, other, duration != null ? duration : 0, type);
                    NIMClient.getService(MsgService.class).sendMessage(hungUpCall.getMessage(), false);
                    UserManager.setUser(result.result.getUser());
                }
            }
        }, null);
        // The call ends locally at once without waiting for the server, and a failed request
        // changes nothing here.
        finishCall(Status.HUNGUP_BY_MYSELF);
    }

    public String formatHungupReason(int resId) {
        // A reason string "Timeout", for example, becomes "Timeout android".
        return getString(resId) + " android";
    }

    private void talking() {
        // Only the first remote join counts. A later EVENT_USER_JOINED leaves startTime and the
        // heartbeat as they are.
        if (status == Status.JOINING || status == Status.WAITING) {
            status = Status.TALKING;
            startTime = System.currentTimeMillis();
            nimRtsStatus = NimRtsStatus.CONNECTED;
            events.removeCallbacks(answerTimeout);
            // The first heartbeat comes 10 s after the talk starts, and the heartbeat then reposts
            // itself.
            events.postDelayed(heartbeat, HEARTBEAT_INTERVAL);
            stateChanged();
        }
    }

    private void finishCall(Status end) {
        // The first caller sets the final status, and every later call returns here, so each end
        // path can safely run more than once.
        if (isFinished()) {
            return;
        }
        status = end;
        nimRtsStatus = NimRtsStatus.CLOSED;
        // The whiteboard view is dropped, so rtsObserver no longer draws into it.
        doodleView = null;
        events.removeCallbacks(answerTimeout);
        events.removeCallbacks(heartbeat);
        MyApplication.getInstance().getRtcEngine().leaveChannel();
        NativeStorageModule.setCallState("0");
        // A call counts as missed when it is incoming, this user never answered, and the other
        // side ended it, for example because the caller gave up.
        if (mode == Mode.ANSWERING && !answered && end == Status.HUNGUP_BY_OTHER) {
            NativeStorageModule.setData("missCall", "1");
        }
        hideFloatView();
        stateChanged();
        // Receivers see the final status through STATE_CHANGE first, then ACTION_STOP.
        sendBroadcast(new Intent(ACTION_STOP));
        // While clients are still bound, the service lives on after stopSelf until they unbind,
        // holding the finished call.
        stopSelf();
    }

    private boolean isFinished() {
        return status == null || status == Status.HUNGUP_BY_OTHER || status == Status.HUNGUP_BY_MYSELF;
    }

    /** A lost login ends the call and sends the user to log in again. */
    private void failed(ErrorCode code, String message) {
        Intent intent = new Intent(ACTION_STATE_ERROR);
        intent.putExtra("errorCode", code);
        // A null message is sent as the string "null". The extras are errorCode, holding the
        // ErrorCode, and errorMsg.
        intent.putExtra("errorMsg", String.valueOf(message));
        sendBroadcast(intent);
        // finishCall runs before the router is called, so the call is already over when the user
        // is sent to log in.
        if (code.getCode() == ErrorCodes.ERROR_AUTH_FAIL.value) {
            sendBroadcast(new Intent(ACTION_KICKOUT));
            finishCall(Status.HUNGUP_BY_OTHER);
            ReactNativeRouter.kickedOut(MyApplication.getCurrentActivity(), true, "call");
        } else {
            finishCall(Status.HUNGUP_BY_OTHER);
        }
    }

    private void stateChanged() {
        // The broadcast carries no data, and receivers read the state from the bound service.
        sendBroadcast(new Intent(ACTION_STATE_CHANGE));
    }

    private final Runnable answerTimeout = new Runnable() {
        @Override
        public void run() {
            // Runs only if talking() or finishCall has not removed it within ANSWER_TIMEOUT.
            hungUp(HungUpType.TIMEOUT, formatHungupReason(R.string.terminate_call_timeout));
        }
    };

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // Each beat reports on this call's id. The next beat is posted right away, not after
            // the reply, so beats keep a steady 10 s pace even when replies are slow.
            server.postRequest(new HeartbeatOfCallMessage(requestCall.callId), new ServerResultEvent<HeartbeatOfCallMessage>() {
                @Override
                public void onResult(ServerResult<HeartbeatOfCallMessage> result) {
                    // Replies that arrive after the call has ended are ignored.
                    if (status != Status.TALKING) {
                        return;
                    }
                    // Only an auth failure ends the call. Other errors are skipped, and the next
                    // beat tries again.
                    if (!result.success) {
                        if (result.code.getCode() == ErrorCodes.ERROR_AUTH_FAIL.value) {
                            failed(result.code, result.message);
                        }
                        return;
                    }
                    UserManager.setUser(result.result.getUser());
                    // On ALREAY_FINISHED the call ends as HUNGUP_BY_OTHER, with no hang-up sent to
                    // the server.
                    if (result.result.getStatus() == HeartbeatStatus.ALREAY_FINISHED) {
                        finishCall(Status.HUNGUP_BY_OTHER);
                    } else if (result.result.getStatus() == HeartbeatStatus.NO_MONEY) {
                        // NO_MONEY ends the call from this side with STUDENT_NO_MONEY.
                        // LITTLE_MONEY_ALERT only shows a toast, and the call goes on.
                        hungUp(HungUpType.STUDENT_NO_MONEY, formatHungupReason(R.string.error_require_recharge));
                    } else if (result.result.getStatus() == HeartbeatStatus.LITTLE_MONEY_ALERT) {
                        CustomToast.showToast(AgoraService.this, R.string.error_require_recharge, 5);
                    }
                }
            }, null);
            // Only finishCall removing this callback stops the chain.
            events.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };

    /** Agora reports on its own thread; its events are handled on the main thread. */
    private final IRtcEngineEventHandler engineHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            events.obtainMessage(EVENT_JOINED).sendToTarget();
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            events.obtainMessage(EVENT_USER_JOINED, uid, 0).sendToTarget();
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            events.obtainMessage(EVENT_USER_OFFLINE, uid, reason).sendToTarget();
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            events.obtainMessage(EVENT_VIDEO_MUTED, uid, muted ? 1 : 0).sendToTarget();
        }

        @Override
        public void onError(int err) {
            events.obtainMessage(EVENT_ERROR, err, 0).sendToTarget();
        }
    };

    /**
     * Main-looper handler that also runs the answer timer and the heartbeat, so engine events and
     * these timers change the state on one thread.
     */
    private final Handler events = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Events that arrive after the end, such as EVENT_USER_OFFLINE after leaveChannel, are
            // dropped.
            if (isFinished()) {
                return true;
            }
            switch (msg.what) {
                case EVENT_JOINED:
                    // Only a JOINING call moves on, to WAITING. A call that is already TALKING
                    // keeps its status.
                    if (status == Status.JOINING) {
                        status = Status.WAITING;
                        stateChanged();
                    }
                    break;
                case EVENT_USER_JOINED:
                    remoteUid = msg.arg1;
                    // The first remote user to join starts the talk.
                    talking();
                    break;
                case EVENT_USER_OFFLINE:
                    // Any remote user going offline ends the call, whatever the reason code in
                    // arg2.
                    finishCall(Status.HUNGUP_BY_OTHER);
                    break;
                case EVENT_VIDEO_MUTED:
                    // arg2 is 1 when the remote video is muted.
                    sendBroadcast(new Intent(ACTION_REMOTE_USER_VIDEO_MUTED).putExtra("muted", msg.arg2 == 1));
                    break;
                case EVENT_ERROR:
                    Intent intent = new Intent(ACTION_STATE_ERROR);
                    // This extra is an int named errCode, while failed() puts an ErrorCode under
                    // errorCode.
                    intent.putExtra("errCode", msg.arg1);
                    intent.putExtra("errorMsg", "agora error " + msg.arg1);
                    sendBroadcast(intent);
                    // Agora cannot start the call without the microphone.
                    if (msg.arg1 == 1001 || msg.arg1 == 1002) {
                        recordDenied = true;
                        hungUp(HungUpType.USER_ACTION, formatHungupReason(R.string.error_require_record_access));
                    }
                    break;
            }
            return true;
        }
    });

    private final BroadcastReceiver onHungUpByOther = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast carrying this call's id ends the call. -1 stands for a missing
            // call_id extra.
            if (requestCall != null && intent.getLongExtra("call_id", -1) == requestCall.callId) {
                finishCall(Status.HUNGUP_BY_OTHER);
            }
        }
    };

    /** Whiteboard messages of this call's session from the other side. */
    private final Observer<CustomNotification> rtsObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            try {
                JSONObject content = new JSONObject(notification.getContent());
                // Messages are matched by their rts field against this call's channel id. Others,
                // and any that arrive before a call has started, are ignored.
                if (requestCall == null || !requestCall.channelId.equals(content.optString("rts"))) {
                    return;
                }
                if (content.has("doodle")) {
                    // Strokes that arrive while no DoodleView is set are dropped, not queued.
                    if (doodleView != null) {
                        doodleView.onTransaction(content.getString("doodle"));
                    }
                } else if (content.has("page")) {
                    // Shows the other side's page here without sending it back, since
                    // tellOtherSide is false.
                    showPage(new Courseware(content.getJSONObject("courseware")), content.getInt("page"), false);
                }
            } catch (Exception e) {
                // Not a whiteboard message.
            }
        }
    };

    @Override
    public void sendTransaction(String sessionId, String toAccount, String data) {
        try {
            sendRts(new JSONObject().put("doodle", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendRts(JSONObject content) throws JSONException {
        CustomNotification notification = new CustomNotification();
        // Addressed to the other party's IM account.
        notification.setSessionId(getAccount());
        // Every message gets the channel id as its rts field, for example {"doodle": data, "rts":
        // channelId}, which rtsObserver on the other side matches.
        notification.setContent(content.put("rts", getNimRtsSessionId()).toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    public void setCourseware(Courseware courseware) {
        // A newly set courseware always starts at page 1 and is announced to the other side.
        showPage(courseware, 1, true);
    }

    /** Shows the current page again on both sides, as when the whiteboard is set up anew. */
    public void restoreCourseware() {
        if (document != null) {
            showPage(document.getCourseware(), currentPageNum, true);
        }
    }

    public void loadPreviousPage() {
        // Stays within 1 to getPages(). At the first page this does nothing.
        if (document != null && currentPageNum > 1) {
            showPage(document.getCourseware(), currentPageNum - 1, true);
        }
    }

    public void loadNextPage() {
        // At the last page this does nothing.
        if (document != null && currentPageNum < document.getCourseware().getPages()) {
            showPage(document.getCourseware(), currentPageNum + 1, true);
        }
    }

    /** The page is announced once the courseware's pages are on this device. */
    private void showPage(Courseware courseware, final int page, boolean tellOtherSide) {
        // One Document is kept per courseware id. The same courseware keeps its download state and
        // path map, and a different one replaces it.
        if (document == null || !courseware.getId().equals(document.getCourseware().getId())) {
            document = new Document(courseware);
        }
        // currentPageNum changes right away, but the page broadcast comes only after the download
        // step below.
        currentPageNum = page;
        if (tellOtherSide) {
            try {
                // The message carries the page and the full courseware, so the other side can
                // build the same Document from it.
                sendRts(new JSONObject().put("page", page).put("courseware", new JSONObject(courseware.getJsonMap())));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // Captured so that the thread and the posted result keep working on this Document even if
        // a later showPage replaces the field.
        final Document shown = document;
        final Courseware pages = shown.getCourseware();
        // The folder is named by the courseware name followed by its page count, so a courseware
        // "Unit1" with 12 pages uses folder "Unit112".
        final File folder = new File(StorageUtil.getWritePath(pages.getName() + pages.getPages(), StorageType.TYPE_FILE));
        final boolean downloaded = shown.getFileDownloadStatusEnum() == FileDownloadStatusEnum.DownLoaded;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Downloading runs off the main thread, and the result is applied on the main
                // thread through events.
                final boolean ready = downloaded || download(pages.getUrls(), folder);
                events.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ready) {
                            // Pages are numbered from 1, matching the file names that download
                            // writes, so page n maps to folder/n.
                            for (int i = 1; i <= pages.getPages(); i++) {
                                shown.getPathMap().put(i, new File(folder, String.valueOf(i)).getPath());
                            }
                            shown.setFileDownloadStatusEnum(FileDownloadStatusEnum.DownLoaded);
                        }
                        // Only the latest request announces. If another page or courseware was
                        // chosen in the meantime, this result still fills the map but sends no
                        // broadcast. The broadcast is sent even when the download failed.
                        if (shown == document && page == currentPageNum) {
                            sendBroadcast(new Intent(ACTION_NIM_RTS_PAGE_CHANGE));
                        }
                    }
                });
            }
        }).start();
    }

    /** Page n is saved as file "n"; the folder appears only once every page is saved. */
    private static synchronized boolean download(List<String> urls, File folder) {
        // Synchronized on the class, so downloads run one after another, and a second request for
        // the same courseware finds the folder already there.
        if (folder.isDirectory()) {
            return true;
        }
        // Pages are written into a sibling folder with ".part" appended and renamed only once all
        // are saved, so a folder that is present is taken as complete.
        File part = new File(folder.getPath() + ".part");
        part.mkdirs();
        try {
            for (int i = 0; i < urls.size(); i++) {
                InputStream in = new URL(urls.get(i)).openStream();
                // Page i+1 comes from urls[i], so the first URL becomes file "1".
                OutputStream out = new FileOutputStream(new File(part, String.valueOf(i + 1)));
                try {
                    IOUtils.copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            // Any page that fails makes the whole download report false.
            return false;
        }
        // A failed rename also reports the pages as not ready.
        return part.renameTo(folder);
    }

    /** Shows a small icon over other apps that opens the named call screen again. */
    public void showFloatView(String activityName) {
        floatActivityName = activityName;
        // Nothing is shown when a view already exists, when the call is over, or when, from API 23
        // on, the app may not draw overlays.
        if (floatView != null || isFinished() || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this))) {
            return;
        }
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.ic_launcher);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFloatView();
                // Compares with the simple class name, so callers pass a name such as
                // "VideoChatActivity". Any other name opens AgoraActivity.
                if (VideoChatActivity.class.getSimpleName().equals(floatActivityName)) {
                    VideoChatActivity.startActivity(AgoraService.this);
                } else {
                    AgoraActivity.startActivity(AgoraService.this);
                }
            }
        });
        // From API 26 on, the overlay uses TYPE_APPLICATION_OVERLAY, and older releases use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with whatever is below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, params);
        floatView = view;
    }

    public void hideFloatView() {
        if (floatView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatView);
            // Cleared so that showFloatView can add a view again.
            floatView = null;
        }
    }

    public void setupLocalVideo(Context context, FrameLayout container) {
        SurfaceView view = RtcEngine.CreateRendererView(context);
        // A new renderer follows the stored mute state and stays hidden while local video is off.
        view.setVisibility(localVideoMuted ? View.GONE : View.VISIBLE);
        // Index 0 places the video beneath the container's other children.
        container.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MyApplication.getInstance().getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    public void setupRemoteVideo(Context context, FrameLayout container) {
        SurfaceView view = RtcEngine.CreateRendererView(context);
        container.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Uses remoteUid from EVENT_USER_JOINED, so before the other side joins it renders uid 0.
        MyApplication.getInstance().getRtcEngine().setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
    }

    public void muteLocalVideoStream(boolean muted) {
        // Stored so that a renderer created later by setupLocalVideo starts hidden or shown to
        // match.
        localVideoMuted = muted;
        MyApplication.getInstance().getRtcEngine().muteLocalVideoStream(muted);
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public void switchCamera() {
        MyApplication.getInstance().getRtcEngine().switchCamera();
    }

    public Status getStatus() {
        return status;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isVideo() {
        // A call counts as video only when its course id is above 0. A null course or a null id
        // means a voice call.
        return course != null && course.getCourseId() != null && course.getCourseId() > 0;
    }

    /** Whether this user answered an incoming call. */
    public boolean isAnswered() {
        return answered;
    }

    /** When the talk began, 0 before. */
    public long getStartTime() {
        return startTime;
    }

    public boolean isUseSpeaker() {
        return useSpeaker;
    }

    /** The other party of the call. */
    public UserPublicProfile getTarget() {
        return target;
    }

    /** The other party's IM account. */
    public String getAccount() {
        // Needs target, so it works only once start() has run.
        return target.getYunxinAccid();
    }

    public long getCourseId() {
        // Returns 0 for voice calls, so a null course id is never unboxed.
        return isVideo() ? course.getCourseId() : 0;
    }

    public String getCourseName() {
        return course != null ? course.getName() : "";
    }

    /** Logo of the user's running promotion, null when there is none. */
    public String getPromotionIcon() {
        User user = UserManager.getActiveUser();
        if (user != null && user.getPromotions() != null) {
            for (UserInPromotion promotion : user.getPromotions()) {
                // The first promotion that is started, active and has promotion data wins. Its
                // logo follows the app language: the English logo for "EN", the other logo
                // otherwise.
                if (Boolean.TRUE.equals(promotion.getIsStarted()) && Boolean.TRUE.equals(promotion.getActive()) && promotion.getPromotion() != null) {
                    return "EN".equals(getString(R.string.language_code)) ? promotion.getPromotion().getLogo_en() : promotion.getPromotion().getLogo();
                }
            }
        }
        return null;
    }

    public NimRtsStatus getNimRtsStatus() {
        return nimRtsStatus;
    }

    public String getNimRtsSessionId() {
        // The whiteboard session id is the Agora channel id, so both sides name the session alike
        // without exchanging anything more.
        return requestCall.channelId;
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }

    public void setDoodleView(DoodleView doodleView) {
        // finishCall clears this view, and rtsObserver draws strokes only while it is set.
        this.doodleView = doodleView;
    }

    public Document getDocument() {
        return document;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }
}
