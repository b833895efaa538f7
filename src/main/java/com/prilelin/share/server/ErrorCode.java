/*
 * Wraps a generated ErrorCodes value so it can be compared against other wrappers, raw integer
 * codes or enum constants, and so it can be turned into user-facing text. The title and message
 * are looked up as app string resources named by the lower-cased enum title and enum name.
 * makeToast shows that text on an activity and, in dev configuration, puts the raw enum name in
 * front of the message.
 */
package com.prilelin.share.server;

import android.content.res.Resources;

import com.prilelin.generatedAPI.API.ErrorCodes;
import com.prilelin.share.BaseApplication;
import com.prilelin.share.base.BaseActivity;

import java.io.Serializable;
import java.util.Locale;

public class ErrorCode implements Serializable {

	private final ErrorCodes error;
	
	public ErrorCode(ErrorCodes error) {		
		this.error = error;		
	}

	public int getCode() {
		return this.error.value;
	}

	/**
	 * Compares numeric values only, so wrappers of two different constants that share a value
	 * still match.
	 */
	public boolean match(ErrorCode code) {
		return code.getCode() == this.getCode();
	}

	public boolean match(int code) {
		return this.getCode() == code;
	}
	
	public boolean match(Integer code){
		return this.getCode() == code;
	}

	/**
	 * Unlike the numeric overloads, this compares the enum constants themselves, and it is false
	 * when the wrapped value is null.
	 */
	public boolean match(ErrorCodes error) {
		return this.error != null && this.error.equals(error);
	}

	/**
	 * Accepts an ErrorCode, a boxed Integer code or an ErrorCodes constant; any other type,
	 * including null, gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ErrorCode) {
			return match((ErrorCode) o);
		} else if (o instanceof Integer) {
			return match((Integer) o);
		} else if (o instanceof ErrorCodes) {
			return match((ErrorCodes) o);
		}
		return false;
	}

	public String getTitle() {
		return getAppString(error.title.toLowerCase(Locale.ROOT));
	}

	public String getMessage() {
		return getAppString(error.name().toLowerCase(Locale.ROOT));
	}

	/**
	 * getIdentifier returns 0 when the package has no string of that name, getText then yields its
	 * null default, and the key itself is returned; for example, a missing message for
	 * ERROR_AUTH_FAIL shows "error_auth_fail".
	 */
	private String getAppString(String key) {
		Resources resources = BaseApplication.getInstance().getResources();
		int resourceId = resources.getIdentifier(key, "string", BaseApplication.getInstance().getPackageName());
		CharSequence sequence = resources.getText(resourceId, null);
		if (sequence != null) {
			return sequence.toString();
		}
		return key;
	}

	public void makeToast(BaseActivity activity) {
		if (activity != null) {
			if (BaseApplication.getInstance().serverConfig.isDev()) {
				activity.makeToast(getTitle(), error.name() + "\n" + getMessage());
			} else {
				activity.makeToast(getTitle(), getMessage());
			}
		}
	}
}
