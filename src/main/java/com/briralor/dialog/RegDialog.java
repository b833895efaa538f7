/*
 * Shows a small untitled dialog near the top of the screen with two text options, and forwards
 * each tap to a caller-supplied callback. The constructor fixes the window position, and onCreate
 * later inflates the layout and wires the taps. Either tap also dismisses the dialog.
 */
package com.briralor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.briralor.speakingenglish.R;

public class RegDialog extends Dialog {
	private Button accept_btn;
	private Button refuse_btn;
	private Context context;
	private TextView tv_gj;
	private TextView tv_gn;
	private OnAcceptChangeDialogListener acceptDialogListener;
	private OnRefusChangeDialogListener refuseDialogListener;


	/**
	 * The callback runs before dismiss, and it is invoked without a null check. Both listeners
	 * therefore have to be non-null when the dialog is built.
	 */
	private View.OnClickListener acceptClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			acceptDialogListener.accept();
			RegDialog.this.dismiss();
		}
	};
	private View.OnClickListener refuseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			refuseDialogListener.refuse();
			RegDialog.this.dismiss();
		}
	};

	/**
	 * Gravity TOP with CENTER_HORIZONTAL makes lp.y an offset from the top edge. For example, y =
	 * 200 places the dialog 200 pixels below the top and centred horizontally.
	 */
	public RegDialog(Context context, int theme, int y, OnAcceptChangeDialogListener gnListener, OnRefusChangeDialogListener gjListener) {
		super(context, theme);
		this.context = context;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		acceptDialogListener = gnListener;
		refuseDialogListener = gjListener;
		lp.y = y;  // 新位置Y坐标  y代表着距离屏幕顶部的距离
		dialogWindow.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework rejects the
		// request to hide the title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_register);
		tv_gn = (TextView) findViewById(R.id.tv_gn);
		tv_gj = (TextView) findViewById(R.id.tv_gj);
		// tv_gn is wired to the accept callback and tv_gj to the refuse callback. This matches the
		// order of the gnListener and gjListener constructor arguments.
		tv_gn.setOnClickListener(acceptClickListener);
		tv_gj.setOnClickListener(refuseClickListener);
	}


	public interface OnCustomDialogListener {
		void back(String str);
	}

	public interface OnAcceptChangeDialogListener {
		void accept();
	}

	public interface OnRefusChangeDialogListener {
		void refuse();
	}
}
