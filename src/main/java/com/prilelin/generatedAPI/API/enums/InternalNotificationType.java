/*
 * Holds a single constant, CallStateUpdate, with code 0, plus lookups by code and by name that
 * throw ParameterCheckFailException on anything else.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum InternalNotificationType {
	CallStateUpdate(0);

	public final int value;
	private InternalNotificationType(int value) { this.value = value; }
	/**
	 * With one constant, only 0 resolves; every other int throws.
	 */
	public static InternalNotificationType fromValue(int value) {
		for (InternalNotificationType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum InternalNotificationType");
	}
	/**
	 * A null name compares unequal to every name() and so throws, with "null" in the message.
	 */
	public static InternalNotificationType fromName(String name) {
		for (InternalNotificationType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum InternalNotificationType");
	}
}
