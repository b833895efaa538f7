/*
 * Pairs four constants, None through Wechat, with codes 0 to 3 and resolves them by code or exact
 * name, throwing ParameterCheckFailException on a miss.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum SnsType {
	None(0),
	Sina(1),
	QQ(2),
	Wechat(3);

	public final int value;
	private SnsType(int value) { this.value = value; }
	public static SnsType fromValue(int value) {
		for (SnsType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum SnsType");
	}
	/**
	 * fromName("None") and fromValue(0) both return the constant None, not null.
	 */
	public static SnsType fromName(String name) {
		for (SnsType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum SnsType");
	}
}
