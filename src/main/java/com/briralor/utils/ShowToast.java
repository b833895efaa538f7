/*
 * Shows a short toast with the given text.
 */
package com.briralor.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {

	public static void Showtoasts(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
