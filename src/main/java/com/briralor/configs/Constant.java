/*
 * Shared keys and flags: preference and cache keys, role values, and the attribute names that
 * CallActivity.saveCallRecord sets to true on call-record messages.
 */
package com.briralor.configs;

public class Constant {

    public final static String HOME_DATA_KEY = "home_data_key"; //首页
    public final static String Discover_DATA_KEY = "discover_data_key";
    public final static String CHAT_SCORE_KEY = "chat_score_key"; //操作成绩,第一次使用聊天给予积分

    public final static String SHARE_STATE_KEY = "share_state_key"; //分享，第一次进入首页给予积分
    public final static String LOAD_STATE_KEY = "load_state_key"; //首页，第一次进入聊天首页给予积分
    public final static String HOME_TEACHER_KEY = "home_tdata_key"; //老师列表
    public final static String HX_YUYIN_KEY = "hx_yuyin_key"; //语音
    public final static String HX_YUYIN_TIME_KEY = "hx_yuyin_time_key"; //语音时间
    public final static String HX_YUYIN = "hx_yuyin"; //语音
    public final static String HX_YUYIN_TIME = "hx_yuyin_time"; //语音时间
    public static final String DESCRIPTOR = "com.umeng.share";
    /**
     * saveCallRecord treats STUDENT_STATUS as a voice call; any other value, including
     * TEACHER_STATUS, marks a video call.
     */
    public static final int STUDENT_STATUS = 0;	//学生
	public static final int TEACHER_STATUS = 1;	//老师
	
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	
	

}
