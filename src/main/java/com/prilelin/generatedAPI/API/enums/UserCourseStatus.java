/*
 * Pairs NONE, BOUGHT, FINISHED and EXPIRED with codes 0 to 3 and looks them up by code or exact
 * name, throwing ParameterCheckFailException on unknown input.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum UserCourseStatus {
	NONE(0),
	BOUGHT(1),
	FINISHED(2),
	EXPIRED(3);

	public final int value;
	private UserCourseStatus(int value) { this.value = value; }
	/**
	 * Code 0 maps to the constant NONE, so a zero code yields a constant rather than an exception.
	 */
	public static UserCourseStatus fromValue(int value) {
		for (UserCourseStatus v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum UserCourseStatus");
	}
	public static UserCourseStatus fromName(String name) {
		for (UserCourseStatus v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum UserCourseStatus");
	}
}
