/*
 * getSmiledText only wraps the text in a new Spannable with no spans added, so callers get the
 * same characters back.
 */
package com.briralor.chat;

import android.content.Context;
import android.text.Spannable;

/**
 * Text of chat messages and comments, as a Spannable the views can mark up.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
