package com.prilelin.app.util;

import com.prilelin.share.BaseApplication;

public class UMShareConstant {

    private static final String recordShareUrlSuffix = "v2/voiceRecord/get_voice_record_page?record_id=";

    public static String getRecordShareUrl(long recordId) {
        return "http://" + BaseApplication.getInstance().serverConfig.apiUrl() + recordShareUrlSuffix + recordId;
    }

    public static String getRecordShareTitle(String teacherName) {
        return "口语侠-这是我刚刚跟外教" + teacherName + "老师学习的录音";
    }

    public static String getRecordShareContent(String teacherName) {
        return " 这是我在口语侠跟外教" + teacherName + "老师学习的录音噢，求轻拍";
    }
}
