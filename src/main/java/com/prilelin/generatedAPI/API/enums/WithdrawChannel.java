/*
 * Pairs ALI_PAY, WEIXIN and PAYPAL with codes 0 to 2 and converts back from a code or exact name,
 * throwing ParameterCheckFailException if nothing matches.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum WithdrawChannel {
	ALI_PAY(0),
	WEIXIN(1),
	PAYPAL(2);

	public final int value;
	private WithdrawChannel(int value) { this.value = value; }
	/**
	 * Scans the three constants in order; fromValue(1) gives WEIXIN and fromValue(3) throws.
	 */
	public static WithdrawChannel fromValue(int value) {
		for (WithdrawChannel v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum WithdrawChannel");
	}
	public static WithdrawChannel fromName(String name) {
		for (WithdrawChannel v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum WithdrawChannel");
	}
}
