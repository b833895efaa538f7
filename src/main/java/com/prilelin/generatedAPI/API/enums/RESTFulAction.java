/*
 * Pairs seven constants with codes 0 to 6 in declaration order and converts back from a code or
 * exact name, throwing ParameterCheckFailException when nothing matches.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum RESTFulAction {
	INDEX(0),
	CREATE(1),
	STORE(2),
	SHOW(3),
	EDIT(4),
	UPDATE(5),
	DESTROY(6);

	/**
	 * Set once in the constructor and compared by fromValue; it is separate from ordinal(), though
	 * the two coincide for every constant here.
	 */
	public final int value;
	private RESTFulAction(int value) { this.value = value; }
	public static RESTFulAction fromValue(int value) {
		for (RESTFulAction v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum RESTFulAction");
	}
	public static RESTFulAction fromName(String name) {
		for (RESTFulAction v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum RESTFulAction");
	}
}
