/*
 * Pairs BANNERS and LOCATIONS with codes 0 and 1 and resolves them from a code or exact name,
 * throwing ParameterCheckFailException otherwise.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum Resource {
	BANNERS(0),
	LOCATIONS(1);

	public final int value;
	private Resource(int value) { this.value = value; }
	/**
	 * fromValue(1) returns LOCATIONS; a negative code throws.
	 */
	public static Resource fromValue(int value) {
		for (Resource v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum Resource");
	}
	public static Resource fromName(String name) {
		for (Resource v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum Resource");
	}
}
