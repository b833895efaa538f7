/*
 * A singleton audio player around one static MediaPlayer that streams a URL. It tracks a status of
 * STOP, PREPARE, PLAYING or PAUSE, counts down the remaining playback time with a one-second
 * CountDownTimer and reports to a single listener. startPlay either resumes the current URL or
 * resets the player and prepares the new URL asynchronously, starting it from the prepared
 * callback. Pause, stop and seek cancel the timer, and seek restarts it from the new position.
 * remainedVoiceLength is the shared value each new timer starts from.
 */
package com.prilelin.app.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.prilelin.app.bean.VoiceStatus;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

public class NPMediaPlayer {
    /**
     * Milliseconds left, updated on each tick and used as the start of the next timer.
     */
    private long remainedVoiceLength = 0;
    /**
     * The prepared track's duration in ms; it is 0 until the prepared callback runs.
     */
    private long fullVoiceLength;
    private int bufferingPercent = 0;
    private VoiceStatus voiceStatus = VoiceStatus.STOP;
    private String currentAudio;
    private CountDownTimer timer;
    /**
     * releasePlayer releases and nulls this player, and startPlay creates a new one when it is
     * null.
     */
    private static MediaPlayer player = null;
    private static NPMediaPlayer instance = null;
    private Activity activity;

    private NPMediaPlayListener listener;
    public interface NPMediaPlayListener {
        void onBufferingUpdate(int percent);
        void onPrepare();
        void onStop();
        void onPlaying(long time);
        void onPause();
    }

    private NPMediaPlayer(Activity activity){
        player = new MediaPlayer();
        this.activity = activity;
    }

    /**
     * Only the activity from the first call is kept; activities passed on later calls are ignored.
     */
    public static NPMediaPlayer getInstance(Activity activity){
        if(instance == null) {
            synchronized (NPMediaPlayer.class) {
                instance = new NPMediaPlayer(activity);
            }
        }
        return instance;
    }

    public void setListener(NPMediaPlayListener listener) {
        this.listener = listener;
    }

    public long getRemainedVoiceLength() {
        return remainedVoiceLength;
    }

    public long getFullVoiceLength() {
        return fullVoiceLength;
    }

    public String getCurrentAudio() {
        return currentAudio;
    }

    public VoiceStatus getVoiceStatus() {
        return voiceStatus;
    }

    public int getBufferingPercent() {
        return bufferingPercent;
    }

    public void startPlay(String audioUrl) {
        // Ignored while playing or preparing, so pausePlay or stopPlay must come first to change
        // tracks.
        if (voiceStatus == VoiceStatus.PLAYING || voiceStatus == VoiceStatus.PREPARE) {
            return;
        }
        if (audioUrl == null) {
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // The same URL resumes without preparing again and continues the countdown from
            // remainedVoiceLength.
            if (audioUrl.equals(this.currentAudio)) {
                player.start();
                voiceStatus = VoiceStatus.PLAYING;
                startTimer();
            } else {
                // With no network nothing happens, and the status stays as it was.
                if (NetworkUtil.isNetAvailable(activity)) {
                    fullVoiceLength = 0;
                    currentAudio = audioUrl;
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // reset returns the player to idle, so setDataSource is allowed after earlier
                    // playback.
                    player.reset();
                    player.setDataSource(audioUrl);
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            player.start();
                            voiceStatus = VoiceStatus.PLAYING;
                            fullVoiceLength = player.getDuration();
                            // Remaining is set to the full length so the timer counts the whole
                            // track.
                            remainedVoiceLength = fullVoiceLength;
                            startTimer();
                        }
                    });
                    player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            if (listener != null) {
                                listener.onBufferingUpdate(percent);
                            }
                            bufferingPercent = percent;
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voiceStatus = VoiceStatus.STOP;
                            remainedVoiceLength = fullVoiceLength;
                            // Clearing currentAudio makes the next start of this URL prepare it
                            // again.
                            currentAudio = null;
                            if (listener != null) {
                                listener.onStop();
                            }
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    });
                    // The status is set before prepareAsync, so repeated startPlay calls during
                    // preparation return early.
                    voiceStatus = VoiceStatus.PREPARE;
                    player.prepareAsync();
                    if (listener != null) {
                        listener.onPrepare();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed; callers get no signal.
            e.printStackTrace();
        }
    }

    public void pausePlay() {
        if (listener != null) {
            listener.onPause();
        }
        if (player != null) {
            player.pause();
            voiceStatus = VoiceStatus.PAUSE;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public void stopPlay() {
        if (voiceStatus != VoiceStatus.STOP) {
            voiceStatus = VoiceStatus.STOP;
            // Remaining goes back to the full length, so progress shows the whole track again.
            remainedVoiceLength = fullVoiceLength;
            bufferingPercent = 0;
            if (listener != null) {
                listener.onStop();
            }
            if (timer != null) {
                timer.cancel();
            }
            if (player != null) {
                player.stop();
                // A stopped MediaPlayer must be prepared again before start, so clearing
                // currentAudio sends the next startPlay of this URL down the prepare path.
                currentAudio = null;
            }
        }
    }

    public void seekTo(final int msec) {
        if (player != null) {
            player.seekTo(msec);
            if (timer != null) {
                timer.cancel();
            }
            // Replaces any earlier seek listener. When the seek completes, remaining becomes full
            // length minus msec; for example, 60000 minus 15000 gives 45000. The countdown
            // restarts only if the status is still PLAYING.
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    remainedVoiceLength = fullVoiceLength - msec;
                    if (voiceStatus == VoiceStatus.PLAYING) {
                        startTimer();
                    }
                }
            });
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        voiceStatus = VoiceStatus.STOP;
        currentAudio = null;
        remainedVoiceLength = 0;
        fullVoiceLength = 0;
    }

    public boolean isPlaying() {
        // Reads the player itself, not voiceStatus.
        return player != null && player.isPlaying();
    }

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Counts down from remainedVoiceLength in 1 s ticks, and each tick updates the remaining
        // time only while activity is non-null. onFinish does nothing; the end of playback is
        // handled by the completion listener.
        timer = new CountDownTimer(remainedVoiceLength, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (activity != null) {
                    remainedVoiceLength = millisUntilFinished;
                    if (listener != null) {
                        listener.onPlaying(millisUntilFinished);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }
}
