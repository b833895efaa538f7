/*
 * Exposes audio recording and playback to React Native JavaScript under the name AudioModule. One
 * MediaRecorder and one MediaPlayer are kept in fields shared by all calls. A recording runs from
 * startRecord until completeRecord or cancelRecord, and playback starts from an asset, a file path
 * or a URL, can be paused and resumed, and ends with stopPlay. Results go back through promises,
 * rejected with code 1001 for recording start, 1002 for completion and 1003 for playback; the
 * token argument is not read.
 */
package com.prilelin.share.utils.audio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prilelin.generatedAPI.R;
import com.prilelin.share.utils.DialogHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.io.File;

public class AudioModule extends ReactContextBaseJavaModule {
    private MediaRecorder recorder;
    /**
     * Path of the file being recorded; it is set only after recording starts and cleared when the
     * recording completes or is cancelled.
     */
    private String recorderOutputPath;

    private MediaPlayer player;
    /**
     * Path or URL the current player was built from; a play request for the same source resumes
     * that player instead of reloading.
     */
    private String currentAudio;

    public AudioModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AudioModule";
    }

    @ReactMethod
    public void startRecord(String token, Promise promise) {
        // Prefers the external cache directory and falls back to the internal one; the call
        // rejects when neither is available.
        File externalCacheDir = getCurrentActivity().getExternalCacheDir();
        if (externalCacheDir == null) {
            externalCacheDir = getCurrentActivity().getCacheDir();
        }
        if (externalCacheDir == null) {
            promise.reject("disk error", new Exception("no cache storage"));
            return;
        }
        // Every recording writes to the same file name, so a new recording overwrites the last
        // one.
        File cachePath = new File(externalCacheDir, "self_intro_sound.m4a");

        try {
            // A leftover recorder from an earlier start is released before a new one is built.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            // Mono AAC in an MPEG-4 container, sampled at 8000 Hz and encoded at 16000 bits per
            // second.
            recorder.setAudioSamplingRate(8000);                            								// Android 2.2 才有, 与编码器选择和设置有关
            recorder.setAudioEncodingBitRate(16000);                                                        // Android 2.2 才有, 与编码器选择和设置有关
            recorder.setOutputFile(cachePath.getPath());
            recorder.prepare();
            recorder.start();
            // The path is kept for completeRecord and is also resolved now, so the caller knows
            // where the file will be.
            recorderOutputPath = cachePath.getPath();
            promise.resolve(cachePath.getPath());
        } catch (Exception e) {
            // Any failure during setup shows a dialog that leads to the app's settings page, then
            // rejects with 1001.
            showToSetRecordDialog(getCurrentActivity());
            recorder = null;
            promise.reject("1001", e);
        }
    }

    private void showToSetRecordDialog(final Context context) {
        DialogHelper.showNormalDialog(context
                , false //cancelable
                , context.getString(R.string.error_require_record_access)
                , context.getString(R.string.label_btn_cancel)
                , context.getString(R.string.label_btn_goto_setting)
                , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }
                , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The package: URI opens this app's details page in the system settings.
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    @ReactMethod
    public void cancelRecord(String token) {
        if (recorder != null) {
            stopRecorder();
            // Cancelling discards the path; the file on disk is left as it is.
            recorderOutputPath = null;
        }
    }

    /**
     * Stops the recorder and drops it. A stop right after start throws, and the recorder is then
     * released; the failure is returned, or null after a clean stop.
     */
    private RuntimeException stopRecorder() {
        try {
            recorder.stop();
            return null;
        } catch (RuntimeException e) {
            recorder.release();
            return e;
        } finally {
            recorder = null;
        }
    }

    /** Releases the current player, if any, before it is replaced or dropped. */
    private void releasePlayer() {
        // The field is not cleared here; each caller assigns a new player or null right after.
        if (player != null) {
            player.release();
        }
    }

    @ReactMethod
    public void completeRecord(String token, Promise promise) {
        if (recorder != null) {
            // The path is resolved only after a clean stop; a failed stop clears the path and
            // rejects with 1002.
            RuntimeException failure = stopRecorder();
            if (failure != null) {
                recorderOutputPath = null;
                promise.reject("1002", failure);
                return;
            }
            promise.resolve(recorderOutputPath);
            recorderOutputPath = null;
        } else {
            promise.reject("1002", new Exception("recorder is not recording."));
        }
    }

    @ReactMethod
    public void startPlayLocal(String token, String audioName, Promise promise) {
        try {
            // audioName names a file in the APK assets; the descriptor gives the offset and length
            // of that entry inside the package.
            AssetFileDescriptor descriptor = getCurrentActivity().getAssets().openFd(audioName);

            releasePlayer();
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.prepare();
            player.start();

            int duration = player.getDuration();
            // getDuration is in milliseconds and integer division truncates, so 2500 ms resolves
            // as 2 seconds.
            promise.resolve(duration / 1000);
        } catch (Exception e) {
            player = null;
            promise.reject("1003", e);
        }
    }

    @ReactMethod
    public void startPlayPath(String token, String audioPath, Promise promise) {
        try {
            // A player built from the same path, for example one paused by pausePlay, resumes and
            // reports the remaining time. For a duration of 30000 ms at position 12000 ms, the
            // call resolves as 18.
            if (player != null && audioPath.equals(currentAudio)) {
                player.start();
                int leftDuration = player.getDuration() - player.getCurrentPosition();
                promise.resolve(leftDuration / 1000);
            } else {
                currentAudio = audioPath;
                // A new player replaces the old one after releasing it.
                releasePlayer();
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(audioPath);
                player.prepare();
                player.start();

                int duration = player.getDuration();
                promise.resolve(duration / 1000);
            }
        } catch (Exception e) {
            // Dropping the player on failure makes the next call build a fresh player rather than
            // resume.
            player = null;
            promise.reject("1003", e);
        }
    }

    @ReactMethod
    public void startPlayURL(String token, String audioURL, Promise promise) {
        try {
            if (player != null && audioURL.equals(currentAudio)) {
                player.start();
                int leftDuration = player.getDuration() - player.getCurrentPosition();
                promise.resolve(leftDuration / 1000);
            } else if (NetworkUtil.isNetAvailable(getCurrentActivity())) {
                currentAudio = audioURL;
                releasePlayer();
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(audioURL);
                player.prepare();
                player.start();

                int duration = player.getDuration();
                promise.resolve(duration / 1000);
            } else  {
                releasePlayer();
                player = null;
                promise.reject("1003", "error");
            }
        } catch (Exception e) {
            player = null;
            // Unlike the other play methods, this rejects with the message text rather than the
            // exception.
            promise.reject("1003", e.getMessage());
        }
    }

    @ReactMethod
    public void pausePlay(String token) {
        if (player != null) {
            // The player is kept after pausing, so a play call with the same source can resume it.
            player.pause();
        }
    }

    @ReactMethod
    public void stopPlay(String token) {
        if (player != null) {
            player.stop();
            // Dropping both the player and its source means the next play call builds a new
            // player, even for the same source.
            player = null;
            currentAudio = null;
        }
    }
}
