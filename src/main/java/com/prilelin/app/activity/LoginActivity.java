/*
 * Login activity that reports resume and pause to Umeng analytics and passes activity results to
 * the Umeng share API. Its nested React Native module lets JavaScript start a third-party OAuth
 * login, which resolves a promise with the SNS type, uid and token or rejects it on error or
 * cancel. The module can also stop the shared media player on logout.
 */
package com.prilelin.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obnotro.ThirdPartyShare.ThirdPartyAuthListener;
import com.obnotro.ThirdPartyShare.UMengShareAPI;
import com.obnotro.npruntime.android.NPFragmentActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.prilelin.app.util.NPMediaPlayer;
import com.prilelin.generatedAPI.API.enums.SnsType;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends NPFragmentActivity {
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the external login are handed to the share API instance that doLogin
        // started the OAuth flow with.
        UMengShareAPI.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * React Native module for third-party (SNS) login.
     */
    public static class ThirdPartyLoginModule extends ReactContextBaseJavaModule {

        public ThirdPartyLoginModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            // The name JavaScript uses to reach this module.
            return "ThirdPartyLoginModule";
        }

        @ReactMethod
        public void doLogin(String token, int snsType, final Promise promise) {
            Activity activity = getCurrentActivity();
            // The integer from JavaScript is converted to SnsType here, and OAuth runs against the
            // current activity.
            UMengShareAPI.getInstance(activity).doOAuth(activity, SnsType.fromValue(snsType), new ThirdPartyAuthListener() {
                @Override
                public void onComplete(SnsType snsType, String snsUid, String snsToken) {
                    WritableNativeMap map = new WritableNativeMap();
                    map.putInt("snsType", snsType.value);
                    map.putString("snsUid", snsUid);
                    map.putString("snsToken", snsToken);
                    promise.resolve(map);
                }

                @Override
                public void onError(SnsType snsType, Throwable error) {
                    Log.e("TPL", "error=" + error.getMessage());
                    // Rejects with code "UMengShareAPI" and the message "onError"; cancel below
                    // uses the same code with "onCancel".
                    promise.reject("UMengShareAPI", "onError", error);
                }

                @Override
                public void onCancel(SnsType snsType) {
                    Log.d("TPL", "canceled");
                    promise.reject("UMengShareAPI", "onCancel");
                }
            });
        }


        @ReactMethod
        public void logoutAll(String message) {
            NPMediaPlayer mediaPlayer = NPMediaPlayer.getInstance(getCurrentActivity());
            // The player is stopped only if it is playing.
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stopPlay();
            }
        }
    }
}
