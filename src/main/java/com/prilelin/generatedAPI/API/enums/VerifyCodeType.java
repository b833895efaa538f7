/*
 * Pairs five constants with codes 0 to 4 and resolves them from a code or an exact name; a miss
 * throws ParameterCheckFailException carrying the rejected input in its message.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum VerifyCodeType {
	LOGIN(0),
	REGISTER(1),
	FORGOT_PASSWORD(2),
	CHANGE_PASSWORD(3),
	BIND(4);

	public final int value;
	private VerifyCodeType(int value) { this.value = value; }
	public static VerifyCodeType fromValue(int value) {
		for (VerifyCodeType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum VerifyCodeType");
	}
	/**
	 * fromName("FORGOT_PASSWORD") matches, while "forgot_password" or a null name throws.
	 */
	public static VerifyCodeType fromName(String name) {
		for (VerifyCodeType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum VerifyCodeType");
	}
}
