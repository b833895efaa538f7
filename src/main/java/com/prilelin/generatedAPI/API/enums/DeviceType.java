/*
 * Pairs each constant with a fixed integer code and offers two reverse lookups, by code and by
 * exact name, each failing with ParameterCheckFailException rather than returning null.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum DeviceType {
	ANDROID(0),
	IOS(1);

	public final int value;
	private DeviceType(int value) { this.value = value; }
	/**
	 * Scans values() in order; for example fromValue(1) yields IOS while fromValue(2) throws.
	 */
	public static DeviceType fromValue(int value) {
		for (DeviceType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum DeviceType");
	}
	public static DeviceType fromName(String name) {
		for (DeviceType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum DeviceType");
	}
}
