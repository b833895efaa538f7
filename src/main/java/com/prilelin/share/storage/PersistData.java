/*
 * Keeps app data in the application's SharedPreferences so it survives restarts, through small
 * typed put, get and remove helpers. Each helper fetches the preferences from BaseApplication and
 * writes with a synchronous commit. The user, user session and client version are also held in
 * static fields. Their setters update the field and the stored copy together, and their getters
 * return the field first and fall back to the stored text. The user and session are stored as JSON
 * strings built from their getJsonMap output and rebuilt through their JSONObject constructors.
 */
package com.prilelin.share.storage;

import android.content.SharedPreferences;

import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserSession;
import com.prilelin.share.BaseApplication;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.json.JSONObject;

/**
 * 在App重启后依然存在的持久化存储, 存储的东西最好是数据. 如果开发者有针对每个模块的关键信息的存储需求(比如用户的 userName, userEmail),
 * 最好存储在各自的模块内做好封装, 然后调用该类的 putString 或者 putBoolean 来存储.
 *
 * 该文件中, key 是没用 prefix 修饰的, 各个模块内部使用时请特别注意最好以不易冲突的字段来对key值进行修饰.
 * 在开发者为各个模块开发直接的封装层时, 请确保它们之间以 prefix 进行隔离开.
 */
public class PersistData {

    public static void putString(String key, String text) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, text);
        // commit writes synchronously and blocks the caller until the preferences are saved; its
        // boolean result is ignored.
        editor.commit();
    }

    public static void putBoolean(String key, boolean b) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }

    private static void remove(String key) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    private static void putLong(String key, Long value) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static void putFloat(String key, Float value) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static String getString(String key, String defalutValue) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        // Returns defalutValue when the key is absent; the user, session and version getters pass
        // null, so an absent key reads as null.
        return sp.getString(key, defalutValue);
    }

    public static boolean getBoolean(String key, boolean defalutValue) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        return sp.getBoolean(key, defalutValue);
    }

    private static Long getLong(String key, Long defalutValue) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        return sp.getLong(key, defalutValue);
    }

    private static Float getFloat(String key, float defaultValue) {
        SharedPreferences sp = BaseApplication.getInstance()
                .getSharedPreferences();
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Key names for persisted entries; USER, USER_SESSION and CLIENT_VERSION carry the same text
     * as the literal keys used by the setters and getters below.
     */
    public enum PersistDataKey {
        USER("user"),
        USER_SESSION("userSession"),
        USER_CACHED_KEYS("userCachedKeys"),
        YUN_XIN_SESSION("yunxinSession"),
        CLIENT_VERSION("clientVersion"),
        END_OF_END("_______________________");

        private final String key;

        private PersistDataKey(String k) {
            key = k;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * User Session Store
     */
    public static void setUserSession(UserSession session) {
        // The in-memory copy is replaced first, so a null session clears it as well as the stored
        // JSON.
        userSession = session;
        if (session != null) {
            JSONObject jsonObject = new JSONObject(session.getJsonMap());
            String text = jsonObject.toString();
            if (text != null) {
                putString("userSession", text);
            }
        } else {
            remove("userSession");
        }
    }

    public static UserSession getUserSession() {
        if (userSession != null) {
            return userSession;
        }

        // Reached when the in-memory copy is null, as after a restart. The decoded session is
        // returned without being stored in the field, so each call decodes again until
        // setUserSession runs.
        String text = getString("userSession", null);
        if (text != null) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                return new UserSession(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static UserSession userSession = null;

    /**
     * User Store
     */
    public static void setUser(User user) {
        PersistData.user = user;
        if (user != null) {
            JSONObject jsonObject = new JSONObject(user.getJsonMap());
            String text = jsonObject.toString();
            if (text != null) {
                putString("user", text);
            }
        } else {
            remove("user");
        }
    }

    public static User getUser() {
        if (user != null) {
            return user;
        }

        // Same fallback as getUserSession: while the field is null, each call decodes the stored
        // "user" JSON, and missing or bad text gives null.
        String text = getString("user", null);
        if (text != null) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                return new User(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static User user = null;

    /**
     * Server Time
     */
    public static void setServerTimeDiff(long diff) {
        // The value is boxed to Long for putLong under the key server_time_diff.
        putLong("server_time_diff", diff);
    }

    public static Long getServerTimeDiff() {
        // Returns 0 when no difference has been stored.
        return getLong("server_time_diff", 0L);
    }

    /**
     * Banner Imange 宽高比
     */

    public static void setBannerAspectRatio(float ratio) {
        // Stored as a float under the key banner_aspect_ratio.
        putFloat("banner_aspect_ratio", ratio);
    }

    public static void clearPerProcessData() {

    }


    /**
     * Version Check
     */
    public static void setClientVersion(String version) {
        // Unlike the user and session, the version is kept as plain text with no JSON step; null
        // clears both copies.
        clientVersion = version;

        if (version != null) {
            putString("clientVersion", version);
        } else {
            remove("clientVersion");
        }

    }

    public static String getClientVersion() {
        if (clientVersion != null) {
            return clientVersion;
        }

        // After a restart the stored version is returned, again without refilling the field.
        String text = getString("clientVersion", null);
        if (text != null) {
            return text;
        }

        return null;
    }


    private static String clientVersion = null;

    /**
     * YUN XIN SDK session
     */
    private static LoginInfo yunXinSession = null;

}
