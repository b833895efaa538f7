/*
 * Holds the single constant SYSTEM with code 0; fromValue and fromName return it only for 0 or the
 * exact string "SYSTEM" and otherwise throw ParameterCheckFailException.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum MessageType {
	SYSTEM(0);

	public final int value;
	private MessageType(int value) { this.value = value; }
	/**
	 * The loop runs once, since values() has only one element here.
	 */
	public static MessageType fromValue(int value) {
		for (MessageType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum MessageType");
	}
	public static MessageType fromName(String name) {
		for (MessageType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum MessageType");
	}
}
