/*
 * Pairs five constants with codes 0 to 4 and looks them up by code or by exact, mixed-case name,
 * throwing ParameterCheckFailException when no constant matches.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum ShareType {
	WeiBo(0),
	WeChat(1),
	WeChatMonents(2),
	QQ(3),
	QZone(4);

	public final int value;
	private ShareType(int value) { this.value = value; }
	public static ShareType fromValue(int value) {
		for (ShareType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum ShareType");
	}
	/**
	 * Names must match the declared casing exactly: "WeChat" resolves, "WECHAT" throws.
	 */
	public static ShareType fromName(String name) {
		for (ShareType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum ShareType");
	}
}
