/*
 * Pairs four status constants with codes 0 to 3 and converts back from a code or an exact constant
 * name, throwing ParameterCheckFailException when no constant matches.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum HeartbeatStatus {
	OK(0),
	ALREAY_FINISHED(1),
	NO_MONEY(2),
	LITTLE_MONEY_ALERT(3);

	public final int value;
	private HeartbeatStatus(int value) { this.value = value; }
	/**
	 * The codes here are contiguous, so fromValue(3) returns LITTLE_MONEY_ALERT and any value
	 * below 0 or above 3 throws.
	 */
	public static HeartbeatStatus fromValue(int value) {
		for (HeartbeatStatus v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum HeartbeatStatus");
	}
	public static HeartbeatStatus fromName(String name) {
		for (HeartbeatStatus v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum HeartbeatStatus");
	}
}
