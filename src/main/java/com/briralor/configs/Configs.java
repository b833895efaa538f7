/*
 * Static app settings: preference file names, network result codes, local cache paths under
 * external storage and the service endpoint URLs. All fields are public statics, and most are
 * non-final, so any class can read them and change them at runtime. getDirPath and getFilePath
 * turn a URL into a cache location by using its hashCode under the JSON cache directory.
 */
package com.briralor.configs;

import android.os.Environment;

import java.io.File;

//本文件可将各个接口或者文件路径提取出来，便于日后的统一管理和更新

public class Configs {
    /** SharedPreferences 配置 */
    public final static String SP_NAME = "CheTool_SP";
    /**
     * Second preference name, kept apart from SP_NAME.
     */
    public final static String SP_VER = "CheTool_VER";
	
	/**
	 * Three distinct codes, so handlers can switch on the result of a network call.
	 */
	public static final int NET_NOT = 0x100001;
	public static final int NET_SUCCESS = 0x100002;
	public static final int NET_ERROR = 0x100003;

    public static String jsonpath = "/prilelin/json/";
    public static String imagepath = "/prilelin/images/";
    /**
     * Read once when the class loads; getDir and getimgDir join it with the relative paths, e.g.
     * storage "/sdcard" gives "/sdcard/prilelin/json/".
     */
    public static File getStorage = Environment.getExternalStorageDirectory();
    public static String getDir = getStorage + jsonpath;
    public static String getimgDir = getStorage + imagepath;

    /**
     * Mutable, starting at 0 until assigned elsewhere.
     */
    public static int starWidth =0;

    /**
     * Bucket name, kept next to the albums root path.
     */
    public static String bucketName = "chetool";
    public static String root = "/prilelin/albums";
    /**
     * URLs ending in "?" expect a query string appended; those ending in "=" expect a single value
     * appended.
     */
    public static String KPostRankUrl = "http://api.examapp.example/exam/getrank?";
    public static String KhomeSchoolUrl = "http://www.baidu.com";
    public static String KhomePICURL = "http://cdn.examapp.example";
    public static String KhomePICFlag = "_w30h30";
    public static String KhomePICLast = "_show";
    public static String KHomeTokenUrl = "http://api.examapp.example/uploader/generatetoken";
    /**
     * The mobile number or email is appended directly after "=".
     */
    public static String M_CodeUrl = "http://app.api.examapp.example/user/valicode?mobile=";
    public static String E_CodeUrl = "http://app.api.examapp.example/user/valicode_email?email=";
    public static String KhomeRegUrl = "http://app.api.examapp.example/user/register";
    public static String KhomeReg1Url = "http://app.api.examapp.example/user/register_email";
    public static String KhomeResetUrl = "http://app.api.examapp.example/user/resetpasswd";
    public static String KhomeLoginUrl = "http://app.api.examapp.example/user/login";
    public static String KhomeSetUrl = "http://app.api.examapp.example/user/setting";
    public static String KhomeAddUrl = "http://app.api.examapp.example/user_photo/add";
    public static String KhomeDelUrl = "http://app.api.examapp.example/user_photo/del";
    public static String KhomeInfoUrl = "http://app.api.examapp.example/user/teacherinfo";

    /**
     * Course listing, assignment and reservation endpoints; the last three take query strings.
     */
    public static String KhomeCourseUrl = "http://app.api.examapp.example/course/myreserve";
    public static String KhomeGetCourse = "http://app.api.examapp.example/course?";
    public static String KhomePlanCourse = "http://app.api.examapp.example/course/assign?";

    public static String KhomePayCourse = "http://app.api.examapp.example/course/reserve?";
    public static String KhomeUserList = "http://app.api.examapp.example/user/userlist";
    public static String KhomeTeacherList = "http://app.api.examapp.example/user/teacherlist?";
    public static String KhomeTeacherDetail = "http://app.api.examapp.example/user/teacherinfo?";
    public static String KhomePayCallBack = "http://app.api.examapp.example/bill/callback?";

    public static String KhomeUserInfo = "http://app.api.examapp.example/user/userinfo";
    public static String KhomeHXUserInfo = "http://app.api.examapp.example/user/userinfo?";
    public static String KhomeMyUrl = "http://app.api.examapp.example/user/myinfo";

    public static String AppUpdateUrl = "http://app.api.examapp.example/app/android";
    public static String KhomeLocUrl = "http://app.api.examapp.example/user/location";
    public static String KHuoDongUrl = "http://app.api.examapp.example/activity?";

    /**
     * Feed and user-status endpoints on the second host.
     */
    public static String KPublishUrl = "http://api.talkapp.example/feed/publish";
    public static String KFeedUrl = "http://api.talkapp.example/feed";
    public static String KCommentListUrl = "http://api.talkapp.example/feed/commentlist";

    public static String KCommentUrl = "http://api.talkapp.example/feed/comment";
    public static String KFeedsUrl = "http://api.talkapp.example/feed/feedlist?";
    public static String KReportUrl = "http://api.talkapp.example/feed/report";
    public static String KDelUserUrl = "http://app.api.examapp.example/user_relation/del?";
    public static String KDelUserRelation = "http://app.api.examapp.example/user_relation?";
    public static String KDelUrl = "http://api.talkapp.example/feed/del";
    public static String KStatusUrl = "http://api.talkapp.example/user/status";
    public static String KFriendsUrl = "http://app.api.examapp.example/user_friend";
    public static String KFriendsQuestUrl = "http://app.api.examapp.example/user_friend_apply?";
    public static String KApplyUrl = "http://app.api.examapp.example/user_friend/apply";
    public static String KPushUrl = "http://app.api.examapp.example/user_blacklist/push";
    public static String KPopUrl = "http://app.api.examapp.example/user_blacklist/pop";

    /**
     * Login summary and point (mark) endpoints.
     */
    public static String KLoginSumUrl = "http://api.talkapp.example/user/authlogin?";
    public static String KMarkListUrl = "http://api.talkapp.example/user_point/list";
    public static String KMarkUrl = "http://api.talkapp.example/user_point/marking";

    public static String KMyPointUrl = "http://api.talkapp.example/user_point";
    public static String KIgoreUrl = "http://api.talkapp.example/user_point/ignore";

    //我的老师的老师详情
    public static String KTeacherDataUrl = "http://api.talkapp.example/user_teacher/myteacherinfo?";
    //我的老师
    public static String KTeacherListUrl = "http://api.talkapp.example/user_teacher/teacherlist";
    //老师处获取自己的资料
    public static String KPeopleUrl = "http://api.talkapp.example/user/loaduserinfo";
    // 老师认真
    public static String KRenZhengUrl = "http://api.talkapp.example/user_teacher_authentification/myapply";
    /**
     * Billing query endpoint taking parameters after "?".
     */
    public static String KZhifuInfoUrl = "http://api.talkapp.example/user_bill?";

    public static String KTeacherinfoUrl = "http://api.talkapp.example/user_teacher/myteacherinfo";
    //客流币详情
    public static String KMyklbinfoUrl = "http://api.talkapp.example/user_klb/myklb";
    //支付
    public static String KPayUrl = "http://api.talkapp.example/user_bill/mypay";
    //增加评论
    public static String KAddCommentUrl = "http://api.talkapp.example/user_teacher_comment/addcomment";
    // 评论
    public static String KTeacherCommentsUrl = "http://api.talkapp.example/user_teacher_comment";
    public static String KTeacherInfoUrl = "http://api.talkapp.example/user_teacher/info";

    public static String KTeacherInComeUrl = "http://api.talkapp.example/user_teacher/myincomelist";
    public static String KPayCallBackUrl = "http://api.talkapp.example/user_bill/mycallback";
    public static String KSetMyOnlineUrl = "http://api.talkapp.example/user_teacher/setmyonline";
    public static String KSetMoneyTimeUrl = "http://api.talkapp.example/app/oneclasstime";
    /**
     * Lesson transaction lifecycle: apply, cancel, accept, refuse and an overdue check.
     */
    public static String KApplyQuestUrl = "http://api.talkapp.example/transaction/apply";
    public static String KCancleTQuestUrl = "http://api.talkapp.example/transaction/cancel";
    public static String KAcceptClassUrl = "http://api.talkapp.example/transaction/accept";
    public static String KRefuseClassUrl = "http://api.talkapp.example/transaction/refuse";
    public static String KIsOverDueUrl = "http://api.talkapp.example/transaction/isoverdue";
    public static String KTCommentUsersUrl = "http://api.talkapp.example/transaction/myteacherlist_not_comment";
    public static String KMyKlbFirstUrl = "http://api.talkapp.example/user_klb/myinfo";
    public static String KBindMoneyUrl = "http://api.talkapp.example/user_teacher/bindmywithdraw";
    public static String KWithDrawUrl = "http://api.talkapp.example/user_teacher/mywithdraw";
    public static String KWithDrawListUrl = "http://api.talkapp.example/user_teacher/mywithdrawlist";
    /**
     * Call lifecycle endpoints: apply, cancel, finish, accept, refuse and ping.
     */
    public static String KApplyCallUrl = "http://api.talkapp.example/agora/apply";
    public static String KCancleCallUrl = "http://api.talkapp.example/agora/cancel";
    public static String KHandUpUrl = "http://api.talkapp.example/agora/finish";
    public static String KTAcceptUrl = "http://api.talkapp.example/agora/accept";
    public static String KTRefuseUrl = "http://api.talkapp.example/agora/refuse";
    public static String KTPingUrl = "http://api.talkapp.example/agora/ping";

    //首页的url缓存
    public static String getDirPath(String url){
        // Uses the first two characters of the decimal hash, e.g. hash 1234567 gives "12" and hash
        // -98765 gives "-9".
        String sub = String.valueOf(url.hashCode()).substring(0, 2);

        // Returns a subdirectory path ending in '/'; nothing here creates it.
        return getDir + sub + '/';
    }

    public static String getFilePath(String url){
        // The file sits directly in getDir, named by the whole hash, e.g. hash -42 gives getDir +
        // "-42.txt", not inside the getDirPath subdirectory.
        return getDir + String.valueOf(url.hashCode()) + ".txt";
    }


}
