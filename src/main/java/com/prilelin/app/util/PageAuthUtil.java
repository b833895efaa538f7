/*
 * Decides whether the active user may open a named screen, and clears per-user state on logout.
 * isPageAuthorized looks the page name up in a static table of access levels, treats unlisted
 * names as open to anyone, and then checks the teacher flag of UserManager's active user.
 * clearAllUserData resets the stored call flags, broadcasts clear and logout intents, drops the
 * session and chat state, and removes third-party sign-in data on the UI thread of the given
 * activity.
 */
package com.prilelin.app.util;

import android.app.Activity;
import android.content.Intent;

import com.obnotro.ThirdPartyShare.UMengShareAPI;
import com.prilelin.app.context.MyApplication;
import com.prilelin.generatedAPI.API.enums.SnsType;
import com.prilelin.generatedAPI.API.model.User;
import com.netease.nim.uikit.NimUIKit;

import java.util.HashMap;
import java.util.Map;

public class PageAuthUtil {
    //Teacher && Student页面认证map
    private static Map<String, PAGE_AUTH> pageAuthMap = new HashMap<String, PAGE_AUTH>() {
        {
            put("TeacherGrid", PAGE_AUTH.ANYONE);
            put("OtherTeacher", PAGE_AUTH.TEACHER_ONLY);

            put("AccountStudent", PAGE_AUTH.STUDENT_ONLY);
            put("AccountTeacher", PAGE_AUTH.TEACHER_ONLY);

            put("StudentGrid", PAGE_AUTH.TEACHER_ONLY);
            put("TeacherDetail", PAGE_AUTH.ANYONE);
            put("StudentDetail", PAGE_AUTH.TEACHER_ONLY);
            put("EditDataStudent", PAGE_AUTH.STUDENT_ONLY);
            put("Balance", PAGE_AUTH.STUDENT_ONLY);
            put("CertifyTeacher", PAGE_AUTH.STUDENT_ONLY);

            put("NotReview", PAGE_AUTH.STUDENT_ONLY);

            put("AboutUs", PAGE_AUTH.TEACHER_OR_STUDENT);
            put("Income", PAGE_AUTH.TEACHER_ONLY);
            put("AdjustPrice", PAGE_AUTH.TEACHER_ONLY);
            put("EditDataTeacher", PAGE_AUTH.TEACHER_ONLY);
            put("TeacherReview", PAGE_AUTH.TEACHER_ONLY);
            put("TeacherManual", PAGE_AUTH.TEACHER_ONLY);
            put("AdjustPrice", PAGE_AUTH.TEACHER_ONLY);

            put("EditNickName", PAGE_AUTH.TEACHER_OR_STUDENT);

            put("EditAgeTeacher", PAGE_AUTH.TEACHER_OR_STUDENT);
            put("EditCountry", PAGE_AUTH.TEACHER_OR_STUDENT);
            put("Brief", PAGE_AUTH.TEACHER_OR_STUDENT);
            put("VoiceIntroduction", PAGE_AUTH.TEACHER_OR_STUDENT);
            
            put("WriteReview", PAGE_AUTH.STUDENT_ONLY);
            put("Withdraw", PAGE_AUTH.TEACHER_ONLY);
        }
    };

    /**
     * ANYONE needs no signed-in user. The other three levels need one, and TEACHER_OR_STUDENT
     * accepts any signed-in user.
     */
    private enum PAGE_AUTH {
        TEACHER_ONLY,
        STUDENT_ONLY,
        TEACHER_OR_STUDENT,
        ANYONE
    }

    public static boolean isPageAuthorized(String page) {
        PAGE_AUTH pageAuth = pageAuthMap.get(page);

        // Unlisted pages default to ANYONE, so a new screen stays open until it is added to the
        // table.
        if (pageAuth == null) {
            pageAuth = PAGE_AUTH.ANYONE;
        }

        if (pageAuth == PAGE_AUTH.ANYONE) {
            return true;
        }

        User user = UserManager.getActiveUser();
        // Without an active user, every level other than ANYONE is refused.
        if (user != null) {
            if (pageAuth == PAGE_AUTH.TEACHER_ONLY) {
                return user.getIsTeacher();
            } else if (pageAuth == PAGE_AUTH.STUDENT_ONLY && user.getIsTeacher()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static void clearAllUserData(Activity act) {

        // Resets the stored call and missed-call values to "0" before the session is cleared.
        NativeStorageModule.setCallState("0");
        NativeStorageModule.setData("missCall", "0");

        Intent intent = new Intent("com.prilelin.android.action.session_list_clear");
        MyApplication.getInstance().sendBroadcast(intent);
        MyApplication.getInstance().sendBroadcast(new Intent("com.prilelin.android.LOG_OUT"));

        // Clear user session
        UserManager.clearUserSession();

        // Yun Xin nim logout
        YunXinUserLogin.yunXinLogout();

        NimUIKit.clearCache();

        // OAuth removal is posted to the UI thread and is skipped when no activity is given.
        // Everything above runs either way.
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //Remove third party auth data
                    UMengShareAPI.getInstance(act).deleteOAuth(act, SnsType.Sina);
                    UMengShareAPI.getInstance(act).deleteOAuth(act, SnsType.QQ);
                }
            });
        }
    }
}
