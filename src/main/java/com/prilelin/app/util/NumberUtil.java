/*
 * Formats a float with a DecimalFormat pattern, and returns an empty string instead when the
 * pattern is null or empty.
 */
package com.prilelin.app.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberUtil {
    public static String convertDecimalFormat(String format, float value) {
        if (TextUtils.isEmpty(format)) {
            return "";
        } else {
            return new DecimalFormat(format).format(value);
        }
    }
}
