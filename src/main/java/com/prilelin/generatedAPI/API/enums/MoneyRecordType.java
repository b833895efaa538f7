/*
 * Pairs sixteen constants with integer codes and resolves them from a code or an exact name by
 * scanning values(), throwing ParameterCheckFailException on a miss.
 */
package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum MoneyRecordType {
	CHARGE(0),
	INCOME(1),
	COST(2),
	WITHDRAW(3),
	WITHDRAW_FAIL(4),
	INCOME_COURSE(5),
	COST_COURSE(6),
	COST_PROMOTION(7),
	INCOME_REGISTER(8),
	COST_MAKE_APPOINTMENT(9),
	INCOME_KEEP_APPOINTMENT(10),
	COST_BREAK_APPOINTMENT(11),
	INCOME_BREAK_APPOINTMENT(12),
	BONUS_ON_TEACHER_INVITATION(13),
	BONUS_ON_STUDENT_INVITATION(14),
	/**
	 * Codes run contiguously from 0 to 14 and then jump to 99, so fromValue(99) returns
	 * ADMIN_CHARGE while fromValue(15) through fromValue(98) all throw.
	 */
	ADMIN_CHARGE(99);

	public final int value;
	private MoneyRecordType(int value) { this.value = value; }
	/**
	 * The message embeds the rejected number, for example "incorrect value 20 for enum
	 * MoneyRecordType".
	 */
	public static MoneyRecordType fromValue(int value) {
		for (MoneyRecordType v : values()) {
			if (v.value == value) { return v; }
		}
		throw new ParameterCheckFailException("incorrect value " + value + " for enum MoneyRecordType");
	}
	public static MoneyRecordType fromName(String name) {
		for (MoneyRecordType v : values()) {
			if (v.name().equals(name)) { return v; }
		}
		throw new ParameterCheckFailException("incorrect name " + name + " for enum MoneyRecordType");
	}
}
