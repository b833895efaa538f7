/*
 * Signs users in through the UMeng social SDK on WeChat, Weibo or QQ and keeps each platform's
 * session and profile in one preference file. A login posts to the main thread and runs
 * loginInternal. loginInternal loads the stored ThirdPartySessionInfo and reuses it if both the
 * SDK and the stored fields count it as authorized, and otherwise runs doOauthVerify. loadUserInfo
 * then fills in the profile where needed, calls the LoginListener and saves. doOAuth adapts this
 * flow to ThirdPartyAuthListener keyed by SnsType, and the logout methods remove stored fields and
 * revoke the SDK authorization. The hosting activity must pass its results to onActivityResult so
 * the SDK receives the platform's reply.
 */
package com.obnotro.ThirdPartyShare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.prilelin.generatedAPI.API.enums.SnsType;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps third-party login for WeChat, Weibo and QQ and caches session and profile data in
 * SharedPreferences.
 */
public class UMengShareAPI {
    /**
     * The activity is the last one passed to getInstance; onActivityResult sends results through
     * it.
     */
    private static UMengShareAPI instance;
    private Activity activity;

    /**
     * The first call sets up the platform keys; every call makes activity the one whose results
     * onActivityResult forwards.
     */
    public static UMengShareAPI getInstance(Activity activity) {
        if (instance == null) {
            init(activity);
            instance = new UMengShareAPI();
        }
        // Reassigned even when the instance already exists, so the latest caller's activity
        // replaces the previous one.
        instance.activity = activity;
        return instance;
    }

    /**
     * Logs in on the platform of snsType; the listener gets the platform user id and access token.
     */
    public void doOAuth(Activity activity, final SnsType snsType, final ThirdPartyAuthListener listener) {
        // Wraps the internal LoginListener so that each public callback also carries snsType,
        // telling the caller which platform replied.
        LoginListener loginListener = new LoginListener() {
            @Override
            public void onLogin(ThirdPartySessionInfo info) {
                // Only uid and token are passed on; the profile fields stay in the preference
                // file.
                listener.onComplete(snsType, info.uid, info.accessToken);
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(snsType, error);
            }

            @Override
            public void onCancel() {
                listener.onCancel(snsType);
            }
        };
        // The login methods post to the main looper, so doOAuth returns before any callback
        // arrives.
        switch (snsType) {
            case Sina:
                loginWeibo(activity, loginListener);
                break;
            case QQ:
                loginQZone(activity, loginListener);
                break;
            case Wechat:
                loginWeChat(activity, loginListener);
                break;
            default:
                // Any other SnsType fails at once, synchronously, with an IllegalArgumentException
                // passed to onError.
                listener.onError(snsType, new IllegalArgumentException("no login platform for " + snsType));
        }
    }

    /**
     * SnsType values other than these three are ignored.
     */
    public void deleteOAuth(Activity activity, SnsType snsType) {
        switch (snsType) {
            case Sina:
                logoutInternal(activity, SHARE_MEDIA.SINA);
                break;
            case QQ:
                logoutInternal(activity, SHARE_MEDIA.QQ);
                break;
            case Wechat:
                logoutInternal(activity, SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the activity held by the singleton, so getInstance must have been called with the
        // activity that receives this result.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the app id and secret for each platform in PlatformConfig, which the SDK reads when a
     * login starts. getInstance calls it on first use; the static login methods do not call it.
     */
    public static void init(Context context) {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }


    static public boolean isWechatInstalled(final Activity activity) {
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        // Asks the SDK whether the WeChat app is installed on the device.
        return mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public static void loginWeChat(final Activity activity, final LoginListener loginListener) {
        // Posted to the main looper so login starts on the UI thread whatever thread calls it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                UMengShareAPI.loginInternal(activity, SHARE_MEDIA.WEIXIN, loginListener);
            }
        });
    }

    /**
     * Same as loginWeChat but for SHARE_MEDIA.SINA; the login runs on the main thread after this
     * method returns.
     */
    public static void loginWeibo(final Activity activity, final LoginListener loginListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                UMengShareAPI.loginInternal(activity, SHARE_MEDIA.SINA, loginListener);
            }
        });
    }

    /**
     * Same as loginWeChat but for SHARE_MEDIA.QQ.
     */
    public static void loginQZone(final Activity activity, final LoginListener loginListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                UMengShareAPI.loginInternal(activity, SHARE_MEDIA.QQ, loginListener);
            }
        });
    }

    /**
     * Session and profile for one platform, moved to and from the preference file by load, save
     * and delete; fields that are absent stay null.
     */
    static public class ThirdPartySessionInfo {
        public SHARE_MEDIA shareMedia;
        /**
         * Platform user id: the openid on WeChat and the uid on the other platforms, as set in
         * loginInternal.
         */
        public String uid;
        public String accessToken;
        //只有微信有以下参数
        public String unionId;

        public String nickname;
        public String portraitUrl;
        /**
         * Set to -1 by load when nothing is stored, which isUserInfoGot treats as not loaded.
         */
        public Integer sex; // 0 - male 1 - female

        /**
         * Preference keys are the field key plus the platform name, so each platform keeps its own
         * entries in one file.
         */
        public void load(SharedPreferences sp, SHARE_MEDIA sm) {
            // load is what sets shareMedia, and save and delete build every key from
            // shareMedia.name(), so load must come first. For example, the WeChat token lives
            // under "access_tokenWEIXIN" and QQ's under "access_tokenQQ".
            shareMedia = sm;
            accessToken = sp.getString(keyAccessToken +shareMedia.name(), null);
            uid = sp.getString(keyOpenID + shareMedia.name(), null);

            // unionId is read only for WeChat; for the other platforms it stays null.
            if(sm == SHARE_MEDIA.WEIXIN) {
                unionId = sp.getString(keyUnionID + shareMedia.name(), null);
            }

            nickname = sp.getString(keyNickname + shareMedia.name(), null);
            portraitUrl = sp.getString(keyPortraitUrl + shareMedia.name(), null);
            // -1 is the default when no sex is stored.
            sex = sp.getInt(keySex + shareMedia.name(), -1);
        }

        public void save(SharedPreferences sp) {
            SharedPreferences.Editor editor = sp.edit();

            // Credentials are written only when complete; otherwise whatever was stored before
            // stays unchanged.
            if(isAuthorize()) {
                editor.putString(keyAccessToken + shareMedia.name(), accessToken);
                editor.putString(keyOpenID + shareMedia.name(), uid);

                if(shareMedia == SHARE_MEDIA.WEIXIN) {
                    editor.putString(keyUnionID + shareMedia.name(), unionId);
                }
            }

            // Profile fields are written only when all of them are present and the session is
            // authorized.
            if(isUserInfoGot()) {
                editor.putString(keyNickname + shareMedia.name(), nickname);
                editor.putString(keyPortraitUrl + shareMedia.name(), portraitUrl);
                editor.putInt(keySex + shareMedia.name(), sex);
            }

            // apply writes in the background; later reads from the same SharedPreferences see the
            // new values at once.
            editor.apply();
        }

        /**
         * Removes every key for this platform, including union id and profile; keys that are
         * absent are simply skipped.
         */
        public void delete(SharedPreferences sp) {
            SharedPreferences.Editor editor = sp.edit();

            editor.remove(keyAccessToken  + shareMedia.name());
            editor.remove(keyAccessToken + shareMedia.name());
            editor.remove(keyOpenID + shareMedia.name());
            editor.remove(keyUnionID + shareMedia.name());

            editor.remove(keyNickname + shareMedia.name());
            editor.remove(keyPortraitUrl + shareMedia.name());
            editor.remove(keySex + shareMedia.name());

            editor.apply();
        }

        public boolean isAuthorize() {
            if(shareMedia == SHARE_MEDIA.WEIXIN) {
                // WeChat also needs a union id to count as authorized.
                return uid != null && accessToken != null && unionId != null;
            } else {
                return uid != null && accessToken != null;
            }

        }

        public boolean isUserInfoGot() {
            // The profile counts as present only with all three fields and a valid session, which
            // is what decides in loginInternal whether loadUserInfo runs.
            return isAuthorize() && nickname != null && portraitUrl != null && sex != -1;
        }
    }

    /**
     * Internal login callbacks that carry the full session info; doOAuth adapts them to
     * ThirdPartyAuthListener.
     */
    public interface LoginListener {
        void onLogin(ThirdPartySessionInfo info);
        void onError(Throwable error);
        void onCancel();
    }

    /**
     * These names are keys in the SDK's result maps and, with the platform name appended, keys in
     * the preference file.
     */
    private static final String keyAccessToken = "access_token";
    private static final String keyOpenID = "openid"; // 微信和QQ及微博
    private static final String keyUnionID = "unionid"; // 微信

    private static final String keyNickname = "nickname"; // 微信
    private static final String keyPortraitUrl = "headimgurl"; // 微信
    private static final String keySex = "sex"; // 微信
    /**
     * Key of the platform user id in the Weibo and QQ authorization data, read in loginInternal.
     */
    private static final String keyUID = "uid";

    /**
     * Profile keys read directly from QQ's data and from inside the "result" JSON for Weibo.
     */
    private static final String keyScreenName = "screen_name";
    private static final String keyProfileImage = "profile_image_url";
    private static final String keyGender = "gender";

    /**
     * Fetches profile data; the listener gets onLogin before the session is saved.
     */
    private static void loadUserInfo(final Activity activity,
                                     final SHARE_MEDIA shareMedia,
                                     final LoginListener loginListener,
                                     final SharedPreferences sp,
                                     final UMShareAPI mShareAPI,
                                     final ThirdPartySessionInfo info) {
        // getPlatformInfo fetches the profile for the authorized user and answers through this
        // UMAuthListener.
        mShareAPI.getPlatformInfo(activity, shareMedia, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    // WeChat's profile keys have the same names as the stored WeChat keys.
                    info.nickname = data.get(keyNickname);
                    info.portraitUrl = data.get(keyPortraitUrl);
                    // WeChat reports "1" for male, stored as 0; any other value becomes 1.
                    info.sex = data.get(keySex).equals("1") ? 0 : 1;
                }
                // QQ方式的授权登录
                else if (platform == SHARE_MEDIA.QQ) {
                    info.nickname = data.get(keyScreenName);
                    info.portraitUrl = data.get(keyProfileImage);
                    // QQ reports gender as text; the male value maps to 0, anything else to 1.
                    info.sex = data.get(keyGender).equals("男") ? 0 : 1;
                } else {
                    JSONObject jsonObject;
                    try {
                        // For other platforms, here Weibo, the profile comes as a JSON string
                        // under "result"; on a parse error the listener still gets onLogin with
                        // whatever was already set.
                        jsonObject = new JSONObject(data.get("result"));
                        info.nickname = (String)jsonObject.get(keyScreenName);
                        info.portraitUrl = (String)jsonObject.get(keyProfileImage);
                        // Only "f" maps to 1, so an unknown value becomes 0 here, whereas on
                        // WeChat and QQ it becomes 1.
                        info.sex = (((String)jsonObject.get(keyGender)).equals("f") ? 1 : 0 );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called before save, so the listener sees the info before it is persisted.
                loginListener.onLogin(info);
                // save writes only the parts that are complete, so a profile missing any field
                // leaves the stored profile as it was.
                info.save(sp);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                // An error or cancel while fetching the profile reports only that, even after a
                // successful authorization, and nothing is saved.
                loginListener.onError(throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                loginListener.onCancel();
            }
        });
    }

    private static void loginInternal(final Activity activity, final SHARE_MEDIA shareMedia, final LoginListener loginListener) {
        // A fresh info object is used on every call and filled from the shared preference file.
        final UMShareAPI mShareAPI = UMShareAPI.get(activity);
        final ThirdPartySessionInfo info = new ThirdPartySessionInfo();

        final SharedPreferences sp = activity.getSharedPreferences(keyUMengPreference,  Context.MODE_PRIVATE);
        info.load(sp, shareMedia);

        // The cached session is reused only if both the platform and the stored data agree it is
        // authorized; otherwise a fresh authorization runs.
        if(mShareAPI.isAuthorize(activity, shareMedia) && info.isAuthorize()) {
            // With both session and profile stored, onLogin is called directly on the main thread
            // and nothing is written again.
            if(!info.isUserInfoGot()) {
                loadUserInfo(activity, shareMedia, loginListener, sp, mShareAPI, info);
            } else {
                loginListener.onLogin(info);
            }
        } else {
            mShareAPI.doOauthVerify(activity, shareMedia, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // The new token replaces the loaded one; the loaded profile fields are kept
                    // until loadUserInfo overwrites them.
                    info.accessToken = data.get(keyAccessToken);
                    // WeChat returns the user id as openid; the other platforms return it as uid.
                    if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        info.uid =  data.get(keyOpenID);
                    } else {
                        info.uid = data.get(keyUID);
                    }

                    // unionId is set only for WeChat; for the other platforms it keeps the null
                    // that load left.
                    if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        info.unionId = data.get(keyUnionID);
                    }

                    // A fresh authorization always fetches the profile again, even if a complete
                    // one was stored.
                    loadUserInfo(activity, shareMedia, loginListener, sp, mShareAPI, info);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                    // Nothing is saved on error or cancel, so the data stored before the attempt
                    // stays.
                    loginListener.onError(throwable);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    loginListener.onCancel();
                }
            });
        }
    }

    /**
     * One file serves all platforms; the keys carry the platform name to keep them apart.
     */
    private static final String keyUMengPreference = "np_umeng_info";

    /**
     * Clears cached data for all three platforms and revokes any platform authorization still
     * present.
     */
    public static void logoutAll(Activity activity) {
        UMShareAPI.get(activity);

        // Each platform is handled on its own; one that was never authorized only has its keys
        // removed.
        logoutInternal(activity, SHARE_MEDIA.WEIXIN);
        logoutInternal(activity, SHARE_MEDIA.SINA);
        logoutInternal(activity, SHARE_MEDIA.QQ);
    }

    private static void logoutInternal(Activity activity, final SHARE_MEDIA shareMedia) {
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        ThirdPartySessionInfo info = new ThirdPartySessionInfo();

        SharedPreferences sp = activity.getSharedPreferences(keyUMengPreference,  Context.MODE_PRIVATE);
        // load sets shareMedia, which delete needs to build the keys.
        info.load(sp, shareMedia);
        // Local data is removed whether or not the platform reports an authorization.
        info.delete(sp);

        // The revoke callbacks are empty, so the caller learns nothing of the outcome; the local
        // data is already gone either way.
        if(mShareAPI.isAuthorize(activity, shareMedia)) {
            mShareAPI.deleteOauth(activity, shareMedia, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {

                }
            });
        }
    }
}
