/*
 * Pairs CH and EN with codes 0 and 1 and resolves either from its code or its exact name, throwing
 * ParameterCheckFailException for any input that matches no constant.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum LanguageCode {
	CH(0),
	EN(1);

	public final int value;
	private LanguageCode(int value) { this.value = value; }
	public static LanguageCode fromValue(int value) {
		for (LanguageCode v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum LanguageCode");
	}
	/**
	 * fromName("EN") returns EN, while "en" or an empty string throws.
	 */
	public static LanguageCode fromName(String name) {
		for (LanguageCode v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum LanguageCode");
	}
}
