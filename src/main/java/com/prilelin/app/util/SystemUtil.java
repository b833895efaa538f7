/*
 * Queries ActivityManager for the current process name and for running services, and checks the
 * default locale's language.
 */
package com.prilelin.app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Locale;

public class SystemUtil {

    /**
     * Name of the process this code runs in, or null if the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This can return null, which is treated the same as finding no match.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            // The current process is matched by its pid.
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every listed service, with no cap on the count.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The match is on the fully qualified class name, so a class with the same simple
                // name in another package does not match.
                if (serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the device language is Chinese ("zh"), whatever the region.
     */
    public static boolean isChinese() {
        // Compares only the language code, so both "zh_CN" and "zh_TW" return true.
        return Locale.getDefault().getLanguage().equals("zh");
    }
}
