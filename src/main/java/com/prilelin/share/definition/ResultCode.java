/*
 * Int result codes from 101 to 104. Values such as 102 also appear in RequestCode with a different
 * name.
 */
package com.prilelin.share.definition;

public interface ResultCode {
	public static final int LOGIN_TO_MAIN = 101;
	public static final int LOGOUT = 102;
	public static final int TEACHER_DETAIL_OR_HOME = 103;
	public static final int FORGOT_PASSWORD = 104;
}
