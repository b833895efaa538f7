/*
 * Pairs six constants with codes 0 to 5 and looks them up by code or name; an unknown code or name
 * ends in ParameterCheckFailException, so callers never receive null.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum HungUpType {
	USER_ACTION(0),
	TIMEOUT(1),
	TOO_MUCH_TIMEOUT(2),
	STUDENT_NO_MONEY(3),
	NOT_ALIVE(4),
	PROTOCOL_EXCEPTION(5);

	public final int value;
	private HungUpType(int value) { this.value = value; }
	public static HungUpType fromValue(int value) {
		for (HungUpType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum HungUpType");
	}
	/**
	 * Matching uses String.equals on name(), so it is case-sensitive: "TIMEOUT" matches, "timeout"
	 * throws.
	 */
	public static HungUpType fromName(String name) {
		for (HungUpType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum HungUpType");
	}
}
