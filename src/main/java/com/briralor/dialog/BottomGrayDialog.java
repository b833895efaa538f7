/*
 * Builds a dialog that sits at the bottom of the screen, spans the full width and takes the
 * caller's view as its whole content. Only the two-argument constructor styles the window; the
 * one-argument constructor leaves the default dialog window untouched.
 */
package com.briralor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briralor.speakingenglish.R;

/**
 * 底部弹出、横向铺满的对话框
 */
public class BottomGrayDialog extends Dialog {

	public BottomGrayDialog(Context context) {
		super(context);
	}

	public BottomGrayDialog(Context context, View view) {
		super(context, R.style.MyDialogStyle);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The decor view's padding is cleared so that MATCH_PARENT really reaches both screen
		// edges. The height stays WRAP_CONTENT, so the dialog is only as tall as the supplied
		// view.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialogWindow.setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
