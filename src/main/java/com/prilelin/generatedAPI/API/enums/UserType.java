/*
 * Pairs ALL, STUDENT and TEACHER with codes 0 to 2 and converts back by code or exact name,
 * throwing ParameterCheckFailException when none matches.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum UserType {
	ALL(0),
	STUDENT(1),
	TEACHER(2);

	public final int value;
	private UserType(int value) { this.value = value; }
	/**
	 * fromValue(2) returns TEACHER; 3 or above throws.
	 */
	public static UserType fromValue(int value) {
		for (UserType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum UserType");
	}
	public static UserType fromName(String name) {
		for (UserType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum UserType");
	}
}
