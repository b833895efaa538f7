/*
 * Shows and controls a voice call run by AgoraService. On creation it binds to the service if the
 * service is running, and finishes at once if it is not; until the binding connects, syncUI does
 * nothing. syncUI keeps the screen in step with the service and runs on start, once a second from
 * a timer, and on state-change and speaker broadcasts. A video call that reaches TALKING is handed
 * to VideoChatActivity. Minimize, back, message and leaving the foreground all go through
 * showFloatView, which has the service show its floating view and then closes this screen.
 */
package com.prilelin.app.agora;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.prilelin.app.R;
import com.prilelin.app.activity.MyP2PMessageActivity;
import com.prilelin.app.activity.VideoChatActivity;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.util.SystemUtil;
import com.prilelin.app.util.UIUtil;
import com.prilelin.generatedAPI.API.enums.HungUpType;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.share.base.BaseActivity;
import com.prilelin.share.server.ErrorCode;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AgoraActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only in onServiceConnected, so it stays null until the binding connects.
     */
    private AgoraService agoraService;

    @Bind(R.id.btn_minimize)
    ImageButton btnMinimize;

    @Bind(R.id.txt_name)
    TextView nickName;

    @Bind(R.id.txt_course_name)
    TextView courseName;

    @Bind(R.id.img_portrait)
    CircleImageView imgPortrait;

    @Bind(R.id.btn_hung_up)
    Button btnHungUp;

    @Bind(R.id.btn_refuse_call)
    Button btnRefuse;

    @Bind(R.id.btn_answer_call)
    Button btnAnswerCall;

    @Bind(R.id.action_panel_coming_call)
    View actionPanelComingCall;

    @Bind(R.id.bottom_sound_action_panel)
    View soundActionPanel;

    @Bind(R.id.txt_notification)
    TextView txtNotification;

    @Bind(R.id.txt_time)
    TextView txtTalkingTime;

    @Bind(R.id.iv_clock)
    ImageView imgClock;

    @Bind(R.id.check_speaker)
    CheckBox speaker;

    @Bind(R.id.button_message)
    Button btnMessage;
    /**
     * Keeps the one-second syncUI loop from starting VideoChatActivity more than once.
     */
    private boolean isVideoChatActivityStarted;
    private Timer timer;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_calling;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AgoraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Does nothing before the service is bound; the connection callback calls syncUI again
        // once it is.
        syncUI();
    }

    @Override
    public void doCreateView(Bundle savedInstance) {
        setListener();

        CheckBox check = (CheckBox) findViewById(R.id.check_speaker);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AgoraService.useSpeaker(AgoraActivity.this, b);
            }
        });

        // Every receiver registered here is removed in onDestroy; a new one added here must be
        // unregistered there too.
        registerReceiver(onStateChange, new IntentFilter("com.prilelin.app.agora.action.STATE_CHANGE"));
        registerReceiver(onError, new IntentFilter("com.prilelin.app.agora.action.STATE_ERROR"));
        registerReceiver(onStop, new IntentFilter("com.prilelin.app.agora.action.STOP"));
        registerReceiver(onKickOut, new IntentFilter("com.prilelin.app.KICKOUT"));
        // onStateChange is registered a second time, for speaker changes; the single
        // unregisterReceiver call in onDestroy removes both of its filters.
        registerReceiver(onStateChange, new IntentFilter("com.prilelin.app.agora.action.USE_SPEAKER"));

        if (SystemUtil.isServiceRunning(this, AgoraService.class)) {
            bindService(new Intent(this, AgoraService.class), serviceConnection, BIND_AUTO_CREATE);
        } else {
            // finish is posted to the main looper instead of being called directly, so that
            // doCreateView and the rest of creation complete first.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        check.setChecked(false);

        timer = new Timer();

        // Runs on a timer thread every 1000 ms, starting now; runOnUiThread moves syncUI to the
        // main thread because views may only be changed there. This tick is what advances the
        // talk-time text.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AgoraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        syncUI();
                    }
                });
            }
        }, 0, 1000);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only because the service runs in this process and returns its
            // LocalBinder.
            agoraService = ((AgoraService.LocalBinder) service).getService();
            agoraService.hideFloatView(); // 在这个页面，不显示 FloatView

            courseName.setText(agoraService.getCourseName());
            // The clock icon is hidden when the service has no promotion icon URL.
            imgClock.setVisibility(TextUtils.isEmpty(agoraService.getPromotionIcon()) ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().displayImage(agoraService.getPromotionIcon(), imgClock);
            UserPublicProfile target = agoraService.getTarget();
            if (target != null) {

                nickName.setText(target.getName());
                String portrait = target.getPortrait();
                if (portrait != null && !portrait.trim().equals("")) {
                    if (!portrait.contains("http://")) {
                        int identifier = getResources().getIdentifier(portrait, "drawable", getPackageName());
                        imgPortrait.setImageResource(identifier);
                    } else {
                        ImageLoader.getInstance().displayImage(portrait, imgPortrait);
                    }
                }

            }
            // Needed here because earlier syncUI calls returned early while agoraService was still
            // null.
            syncUI();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    private void setListener() {
        btnMinimize.setOnClickListener(this);

        btnMessage.setOnClickListener(this);
        btnHungUp.setOnClickListener(this);
        btnAnswerCall.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
    }

    /**
     * Dispatches by view identity. Answer and both hang-up actions only ask the service to act;
     * the screen changes later, when syncUI sees the new status.
     */
    @Override
    public void onClick(View v) {
        if (v == btnMinimize) {
            showFloatView();
        } else if (v == btnMessage) {
            //聊天
            if (agoraService != null) {
                // Opens a chat with the other party, then minimizes the call so it keeps running
                // in the floating view.
                MyP2PMessageActivity.start(this, agoraService.getTarget().getYunxinAccid(), null);
                showFloatView();
            }
        } else if (v == btnHungUp) {
            agoraService.hungUp(HungUpType.USER_ACTION, agoraService.formatHungupReason(R.string.terminate_call_user_finish));
        } else if (v == btnAnswerCall) {
            agoraService.answer();

        } else if (v == btnRefuse) {
            // Refusing sends the same USER_ACTION as hanging up and differs only in the reason
            // text.
            agoraService.hungUp(HungUpType.USER_ACTION, agoraService.formatHungupReason(R.string.terminate_call_user_refuse));
        }
    }

    BroadcastReceiver onError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ErrorCode errorCode = (ErrorCode) intent.getSerializableExtra("errorCode");
            Log.e("prilelin", intent.getStringExtra("errorMsg"));
            // When errCode is missing it reads as 0, and no dialog is shown.
            int errCode = intent.getIntExtra("errCode", 0);

            // microphone permission errors
            if (errCode == 1001 || errCode == 1002) {
                AgoraService.showToSetRecordDialog(AgoraActivity.this, true);
            }
        }
    };

    /**
     * Once the kick-out broadcast sets this, STOP no longer closes the screen, and syncUI stops
     * updating after the sound panel has been hidden.
     */
    private boolean isKickOut = false;
    private BroadcastReceiver onKickOut = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isKickOut = true;
        }
    };

    BroadcastReceiver onStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AgoraActivity.this.isFinishing() && !isKickOut) {
                AgoraActivity.this.finish();
            }
        }
    };

    BroadcastReceiver onStateChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            syncUI();
        }
    };

    /**
     * Does nothing while the service is unbound, so the screen then stays open; back presses take
     * this path too.
     */
    private void showFloatView() {
        if (agoraService != null) {
            agoraService.showFloatView(AgoraActivity.class.getSimpleName());
            finish();
        }
    }

    private void syncUI() {
        // && binds tighter than ||, so this returns when the service is unbound, or when kicked
        // out with the sound panel already gone. For example, after a kick-out with the panel
        // still visible, the screen keeps updating.
        if (agoraService == null || isKickOut && soundActionPanel.getVisibility() == View.GONE) {
            return;
        }

        AgoraService.Status currentStatus = agoraService.getStatus();

        // A video call hands off here as soon as it reaches TALKING; audio-only calls stay on this
        // screen.
        if (agoraService.isVideo() && currentStatus == AgoraService.Status.TALKING && !isVideoChatActivityStarted) {
            VideoChatActivity.startActivity(this);

            isVideoChatActivityStarted = true;
            finish();
        } else {
            Mode mode = agoraService.getMode();
            // The hang-up button shows once the call is answered or when this side placed it;
            // otherwise the incoming panel with answer and refuse is shown.
            if (agoraService.isAnswered() || mode == Mode.CALLING) {
                btnHungUp.setVisibility(View.VISIBLE);
                actionPanelComingCall.setVisibility(View.INVISIBLE);
            } else {
                btnHungUp.setVisibility(View.INVISIBLE);
                actionPanelComingCall.setVisibility(View.VISIBLE);
            }

            // Any status not matched below leaves the notification text and the sound panel as
            // they are.
            if (currentStatus == AgoraService.Status.HUNGUP_BY_OTHER || currentStatus == AgoraService.Status.HUNGUP_BY_MYSELF) {
                txtNotification.setText(getString(R.string.text_call_finished));
                soundActionPanel.setVisibility(View.GONE);
            } else if (currentStatus == AgoraService.Status.TALKING) {
                soundActionPanel.setVisibility(View.VISIBLE);
                txtNotification.setText("");
            } else if (currentStatus == AgoraService.Status.JOINING || currentStatus == AgoraService.Status.WAITING) {
                // For an outgoing call, the sound panel's visibility is left unchanged while
                // connecting.
                if (mode == Mode.CALLING)
                    txtNotification.setText(R.string.text_call_connecting);
                else {
                    soundActionPanel.setVisibility(View.GONE);
                    txtNotification.setText(R.string.text_call_comming);
                }
            }

            // A start time of 0 means talking has not begun. Example: 125000 ms elapsed gives mm 2
            // and ss 5, shown as "02:05"; past 99 minutes, the minute part grows to three digits.
            if (agoraService.getStartTime() > 0) {
                long duration = System.currentTimeMillis() - agoraService.getStartTime();
                int mm = (int) (duration / 1000 / 60);
                int ss = (int) ((duration / 1000) % 60);
                txtTalkingTime.setText((mm < 10 ? "0" + mm : mm) + ":" + (ss < 10 ? "0" + ss : ss));
            } else {
                txtTalkingTime.setText("");
            }

            // The icon above the speaker checkbox follows the service's speaker state, not the
            // checkbox state.
            speaker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(agoraService.isUseSpeaker() ? R.drawable.btn_talking_speaker_2 : R.drawable.btn_talking_speaker), null, null);
        }
    }


    @Override
    protected void onDestroy() {
        // unbindService is called only once the connection has completed, because agoraService is
        // set only in onServiceConnected.
        if (agoraService != null) {
            unbindService(serviceConnection);
        }

        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(onStateChange);
        unregisterReceiver(onError);
        unregisterReceiver(onStop);
        unregisterReceiver(onKickOut);
        UIUtil.removeDialog(this);

        super.onDestroy();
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
        // Leaving the app, for example by pressing Home, minimizes the call. Otherwise the service
        // flag can request one minimize, and the flag is cleared so that happens only once.
        if (!isAppOnForeground()) {
            showFloatView();
        } else if (agoraService != null && agoraService.shouldShowFloatView) {
            showFloatView();
            agoraService.shouldShowFloatView = false;
        }
    }


    /**
     * Scans the running processes for this package at foreground importance; a null process list
     * counts as background.
     */
    private boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Back minimizes into the floating view instead of closing the screen the default way; with no
     * bound service it does nothing.
     */
    @Override
    public void onBackPressed() {
        showFloatView();
    }
}
