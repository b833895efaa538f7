/*
 * Int request codes from 100 to 107, each distinct here. Some share values with ResultCode, such
 * as 101 for LOGIN_TO_MAIN.
 */
package com.prilelin.share.definition;

public interface RequestCode {
    public static final int PAGE_JUMP = 100;
	public static final int LOGIN_TO_MAIN = 101;
	public static final int REGISTER = 102;
    public static final int MODIFY_ADDRESS = 103;
    public static final int MYACCOUNT_CAMERA = 104;
    public static final int EDIT_PROFILE = 105;
    public static final int TEACHER_DETAIL = 106;
    public static final int FORGOT_PASSWORD = 107;
}
