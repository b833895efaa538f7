/*
 * Shows a running video call. If the call service is running the screen binds to it; once bound it
 * fills in both portraits, attaches the local and remote video, sets the camera icon and adds the
 * whiteboard fragment. Otherwise it closes itself. Broadcast receivers registered in doCreateView
 * and removed in onDestroy handle errors, kick-out, stop and remote video mute, and a one-second
 * timer refreshes the elapsed-time label. Minimizing, back, opening chat and leaving the app all
 * hand the call to the service's floating view and close this screen. agoraService stays null
 * until binding completes, so handlers check it first.
 */
package com.prilelin.app.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.prilelin.app.R;
import com.prilelin.app.agora.AgoraService;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.util.SystemUtil;
import com.prilelin.app.util.UIUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.whiteboard.fragment.WhiteboardFragment;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.share.base.BaseActivity;
import com.netease.nim.uikit.common.ui.imageview.ImageViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoChatActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.btn_minimize)
    ImageButton btnMinimize;
    @Bind(R.id.btn_courseware)
    ImageButton btnCourseware;
    @Bind(R.id.container_local_video)
    FrameLayout containerLocalVideo;
    @Bind(R.id.img_local_portrait)
    ImageViewEx imgLocalPortrait;
    @Bind(R.id.btn_control_camera)
    ImageButton btnControlCamera;
    @Bind(R.id.btn_switch_camera)
    ImageButton btnSwitchCamera;
    @Bind(R.id.container_remote_video)
    FrameLayout containerRemoteVideo;
    @Bind(R.id.img_remote_portrait)
    ImageViewEx imgRemotePortrait;
    @Bind(R.id.btn_message)
    ImageButton btnMessage;
    @Bind(R.id.btn_hang_up)
    ImageButton btnHangUp;
    @Bind(R.id.text_view_hang_up)
    TextView textViewHangUp;

    /**
     * Created only when the service connects; stays null before that, which onActivityResult
     * checks.
     */
    private WhiteboardFragment whiteboardFragment;

    private Timer timer;

    /**
     * Set only in onServiceConnected; a non-null value is also the signal that a binding exists to
     * be undone in onDestroy.
     */
    private AgoraService agoraService;

    public AgoraService getAgoraService() {
        return agoraService;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        private void setImage(String url, ImageView image) {
            if (url == null || url.trim().equals(""))
                return;
            if (url.contains("http://")) {
                ImageLoader.getInstance().displayImage(url, image);
            } else {
                int id = getResources().getIdentifier(url, "drawable", getPackageName());
                if (id > 0) {
                    image.setImageResource(id);
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            agoraService = ((AgoraService.LocalBinder) service).getService();

            // This screen shows the call itself, so the service's floating view is hidden while it
            // is bound.
            agoraService.hideFloatView();

            User localUser = UserManager.getActiveUser();
            setImage(localUser.getPortrait(), imgLocalPortrait);

            UserPublicProfile remoteUser = agoraService.getTarget();
            setImage(remoteUser.getPortrait(), imgRemotePortrait);

            agoraService.setupLocalVideo(VideoChatActivity.this, containerLocalVideo);
            agoraService.setupRemoteVideo(VideoChatActivity.this, containerRemoteVideo);

            // The icon is read from the service rather than assumed, so reopening from the
            // floating view shows a camera that was already turned off.
            int iconRes = agoraService.isLocalVideoMuted() ? R.drawable.icon_camera_off : R.drawable.icon_camera_on;
            btnControlCamera.setImageResource(iconRes);

            whiteboardFragment = WhiteboardFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace rather than add keeps a single whiteboard fragment in the container.
            fragmentTransaction.replace(R.id.container_whiteboard, whiteboardFragment);
            fragmentTransaction.commit();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private BroadcastReceiver onError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message is logged for every error; only the error code decides whether the
            // recording dialog appears, and a missing code reads as 0.
            String errorMsg = intent.getStringExtra("errorMsg");
            Log.e("prilelin", errorMsg);
            int err = intent.getIntExtra("errCode", 0);
            // Recording-related error codes
            if (err == 1001 || err == 1002) {
                AgoraService.showToSetRecordDialog(VideoChatActivity.this, true);
            }
        }
    };


    /**
     * Once set, it stays true for the life of the screen: the stop receiver then leaves the screen
     * open and syncUI stops updating the label.
     */
    private boolean isKickOut = false;
    private BroadcastReceiver onKickOut = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isKickOut = true;
        }
    };

    private BroadcastReceiver onStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A stop is ignored while the screen is already finishing, so finish is not requested
            // twice, and after a kick-out.
            if (VideoChatActivity.this.isFinishing() || isKickOut)
                return;
            finish();
        }
    };

    private BroadcastReceiver onStateChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver onRemoteUserVideoMuted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first child of the remote container is cast to SurfaceView; a missing "muted"
            // extra reads as false and shows the video.
            SurfaceView surfaceView = (SurfaceView) containerRemoteVideo.getChildAt(0);
            boolean muted = intent.getBooleanExtra("muted", false);
            surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VideoChatActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_chat;
    }

    @Override
    public void doCreateView(Bundle savedInstance) {
        // All five receivers registered here are unregistered in onDestroy; adding one means
        // unregistering it there too.
        registerReceiver(onStateChange, new IntentFilter("com.prilelin.app.agora.action.STATE_CHANGE"));
        registerReceiver(onError, new IntentFilter("com.prilelin.app.agora.action.STATE_ERROR"));
        registerReceiver(onStop, new IntentFilter("com.prilelin.app.agora.action.STOP"));
        registerReceiver(onKickOut, new IntentFilter("com.prilelin.app.KICKOUT"));
        registerReceiver(onRemoteUserVideoMuted, new IntentFilter("com.prilelin.app.agora.action.REMOTE_USER_VIDEO_MUTED"));
        if(SystemUtil.isServiceRunning(this, AgoraService.class)){
            Intent intent = new Intent(VideoChatActivity.this, AgoraService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }else {
            // No call service running, close the screen
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        // Only teachers see the courseware button.
        if (!UserManager.userIsTeacher()) {
            btnCourseware.setVisibility(View.GONE);
        }
        setListener();
        // Refreshes the call timer each second on the UI thread; the timer is cancelled in
        // onDestroy.
        timer = new Timer();
        // The first tick runs at once (delay 0), then every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        syncUI();
                    }
                });
            }
        }, 0, 1000);
    }

    private void setListener() {
        btnMinimize.setOnClickListener(this);
        btnCourseware.setOnClickListener(this);
        btnControlCamera.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnHangUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnMinimize) {
            showFloatView();
        }
        else if (v == btnCourseware) {
            if (agoraService != null) {
                CoursewareListActivity.startActivityForResult(this, agoraService.getCourseId());
            }
        }
        else if (v == btnControlCamera) {
            // When camera permission is denied, the button opens the settings dialog instead of
            // toggling.
            if (AgoraService.cameraDenied){
                AgoraService.showToSetCameraDialog(this, true);
            }
            else{
                controlCamera();
            }
        }
        else if (v == btnSwitchCamera) {
            // Switching is only allowed while the local video is sending.
            if (agoraService != null && !agoraService.isLocalVideoMuted()){
                agoraService.switchCamera();
            }
        }
        else if (v == btnMessage) {
            if (agoraService != null) {
                MyP2PMessageActivity.start(VideoChatActivity.this, agoraService.getTarget().getYunxinAccid(), null);
                // The chat screen opens first, then this screen hands off to the floating view and
                // finishes.
                showFloatView();
            }
        }
        else if (v == btnHangUp) {
            if (agoraService != null) {
                agoraService.hungUp(HungUpType.USER_ACTION, agoraService.formatHungupReason(R.string.terminate_call_user_finish));
            }
        }
    }


    private void controlCamera() {
        if (agoraService != null) {
            // The state is read back after toggling; e.g. unmuted becomes muted, giving the off
            // icon and a hidden local view.
            agoraService.muteLocalVideoStream(!agoraService.isLocalVideoMuted());

            int iconRes;
            int cameraVisibility;
            if (agoraService.isLocalVideoMuted()) {
                iconRes = R.drawable.icon_camera_off;
                cameraVisibility = View.GONE;
            } else {
                iconRes = R.drawable.icon_camera_on;
                cameraVisibility = View.VISIBLE;
            }
            btnControlCamera.setImageResource(iconRes);

            // The first child of the local container is cast to SurfaceView and hidden while
            // muted.
            SurfaceView surfaceView = (SurfaceView) containerLocalVideo.getChildAt(0);
            surfaceView.setVisibility(cameraVisibility);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the label at once instead of waiting up to a second for the next tick.
        syncUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.setCurrentActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the app has gone to the background, the call moves to the floating view; while still
        // in front this happens only when the service has set shouldShowFloatView, and the flag is
        // then cleared so it fires once.
        if(!isAppOnForeground()){
            showFloatView();
        }else {
            if(agoraService != null && agoraService.shouldShowFloatView){
                showFloatView();
                agoraService.shouldShowFloatView=false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so syncUI no longer runs on a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        if(agoraService != null){
            unbindService(serviceConnection);
        }
        unregisterReceiver(onStateChange);
        unregisterReceiver(onError);
        unregisterReceiver(onStop);
        unregisterReceiver(onKickOut);
        unregisterReceiver(onRemoteUserVideoMuted);
        UIUtil.removeDialog(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called: back minimizes to the floating view, and does nothing while the
        // service is unbound.
        showFloatView();
    }

    public void showFloatView(){
        if (agoraService != null) {
            // The screen finishes only after the service has taken over; without a bound service
            // it stays open.
            agoraService.showFloatView(VideoChatActivity.class.getSimpleName());
            finish();
        }
    }

    /**
     * Returns true only when a running process has this package's name and foreground importance;
     * a null process list gives false.
     */
    private boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        boolean isOnForeground=false;

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isOnForeground;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground =true;
                break;
            }
        }
        return isOnForeground;
    }

    private void syncUI() {
        // Nothing is shown until the service is bound, and the label is frozen after a kick-out.
        if(agoraService == null || isKickOut){
            return;
        }
        long startTime = agoraService.getStartTime();
        if (startTime > 0) {
            long span = System.currentTimeMillis() - startTime;
            // E.g. a start 125,000 ms ago gives 125 s, so min 2 and sec 5 and the label "02:05";
            // minutes are padded only below 10, so 75 minutes shows "75:00".
            long seconds = span/1000;
            long min = seconds / 60;
            long sec = seconds % 60;
            textViewHangUp.setText(
                    (min < 10 ? "0" + min: min) + ":" +
                            (sec < 10 ? "0" + sec: sec));
        } else {
            // A start time of 0 or less means the call has not started, so the label is cleared.
            textViewHangUp.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results such as the courseware list pick are passed to the whiteboard once it exists.
        if(whiteboardFragment != null)
            whiteboardFragment.onActivityResult(requestCode,resultCode,data);
    }
}
