/*
 * Pairs four status constants with codes 0 to 3 and converts back from a code or exact name,
 * throwing ParameterCheckFailException instead of returning null.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum TeacherStatus {
	OFFLINE(0),
	REST(1),
	AVAILABLE(2),
	BUSY(3);

	public final int value;
	private TeacherStatus(int value) { this.value = value; }
	/**
	 * Scans values() in declaration order and stops at the first match; fromValue(2) returns
	 * AVAILABLE, fromValue(4) throws.
	 */
	public static TeacherStatus fromValue(int value) {
		for (TeacherStatus v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum TeacherStatus");
	}
	public static TeacherStatus fromName(String name) {
		for (TeacherStatus v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum TeacherStatus");
	}
}
