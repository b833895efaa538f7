// Stands in for Agora (io.agora.rtc): the audio/video engine. Engines of this process that join the same channel
// see each other join, leave and mute their video; there is no camera or sound device behind them.
package io.agora.rtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    /** Agora's error when the call cannot start, here because the microphone may not be used. */
    private static final int ERR_START_CALL = 1002;
    private static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "rtc-events");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private boolean videoEnabled;
    private boolean localVideoMuted;
    private boolean frontCamera = true;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(context, handler);
    }

    /**
     * A plain SurfaceView that nothing ever draws into, while Agora returns a view its renderer
     * paints the video into.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * channelKey and optionalInfo are ignored, so any key joins here; Agora checks the key when
     * the App ID has a certificate enabled.
     */
    public int joinChannel(String channelKey, String channelName, String optionalInfo, int optionalUid) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            report(handler, new Runnable() {
                @Override
                public void run() {
                    handler.onError(ERR_START_CALL);
                }
            });
            return -ERR_START_CALL;
        }
        synchronized (channels) {
            if (channel != null) {
                return -ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            final String joined = channelName;
            final int self = uid;
            report(handler, new Runnable() {
                @Override
                public void run() {
                    // Elapsed is always 0 in this stub, while Agora passes the milliseconds since
                    // joinChannel was called.
                    handler.onJoinChannelSuccess(joined, self, 0);
                }
            });
            for (final RtcEngine other : members) {
                final int otherUid = other.uid;
                report(handler, new Runnable() {
                    @Override
                    public void run() {
                        handler.onUserJoined(otherUid, 0);
                    }
                });
                report(other.handler, new Runnable() {
                    @Override
                    public void run() {
                        other.handler.onUserJoined(self, 0);
                    }
                });
            }
            members.add(this);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (channels) {
            List<RtcEngine> members = channel != null ? channels.get(channel) : null;
            if (members == null) {
                return 0;
            }
            members.remove(this);
            final int self = uid;
            for (final RtcEngine other : members) {
                report(other.handler, new Runnable() {
                    @Override
                    public void run() {
                        other.handler.onUserOffline(self, 0);
                    }
                });
            }
            // Nothing is reported to this engine's own handler, unlike Agora, which calls
            // onLeaveChannel on the engine that leaves.
            channel = null;
            remoteCanvases.clear();
        }
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int muteLocalVideoStream(final boolean muted) {
        localVideoMuted = muted;
        synchronized (channels) {
            List<RtcEngine> members = channel != null ? channels.get(channel) : null;
            if (members != null && videoEnabled) {
                final int self = uid;
                for (final RtcEngine other : members) {
                    if (other != this) {
                        report(other.handler, new Runnable() {
                            @Override
                            public void run() {
                                other.handler.onUserMuteVideo(self, muted);
                            }
                        });
                    }
                }
            }
        }
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(enabled);
        return 0;
    }

    public int switchCamera() {
        // Only a flag flips, as there is no camera here; Agora switches capture between the front
        // and rear cameras.
        frontCamera = !frontCamera;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        // The canvas is only kept and nothing is drawn in its view, unlike Agora, which shows the
        // local camera preview there.
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        // The canvas is only kept, and no remote video is ever drawn in it, unlike Agora.
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    private static void report(IRtcEngineEventHandler handler, Runnable event) {
        if (handler != null) {
            events.execute(event);
        }
    }
}
