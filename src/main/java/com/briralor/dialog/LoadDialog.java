/*
 * The layout is set in the constructor, so the dialog is ready to show once built.
 */
package com.briralor.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框：显示给定的布局，使用给定的主题。
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, int layout, int theme) {
		super(context, theme);
		setContentView(layout);
	}
}
