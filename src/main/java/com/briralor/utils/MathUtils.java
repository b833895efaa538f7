/*
 * Adds and subtracts doubles through BigDecimal values built from each number's shortest decimal
 * string, then converts the result back to double.
 */
package com.briralor.utils;

import java.math.BigDecimal;

/**
 * Money sums without binary rounding errors, e.g. add(0.1, 0.2) is 0.3.
 */
public class MathUtils {

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2)))
				.doubleValue();
	}

	/**
	 * For example, sub(1.0, 0.9) gives 0.1, whereas 1.0 - 0.9 gives 0.09999999999999998.
	 */
	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2)))
				.doubleValue();
	}
}
