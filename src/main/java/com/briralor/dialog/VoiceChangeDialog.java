/*
 * Shows a confirmation dialog about a change, with optional user-name and language labels, and
 * buttons that report accept or refuse to the caller before closing. The constructor only stores
 * the inputs, and onCreate builds and fills the views from them. Because cancel is disabled, the
 * two buttons are the only way out.
 */
package com.briralor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.briralor.speakingenglish.R;

public class VoiceChangeDialog extends Dialog {
	private TextView tv_name;
	private TextView tv_teach;
	private TextView tv_learn;
	private Button accept_btn;
	private Button refuse_btn;
	private String name;
	private Context context;
	private String userName;
	private int teach;
	private int learn;
	private OnCustomDialogListener customDialogListener;
	private OnAcceptChangeDialogListener acceptDialogListener;
	private OnRefusChangeDialogListener refuseDialogListener;
	private View.OnClickListener acceptClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			acceptDialogListener.accept();
			VoiceChangeDialog.this.dismiss();
		}
	};
	private View.OnClickListener refuseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			refuseDialogListener.refuse();
			VoiceChangeDialog.this.dismiss();
		}
	};
	/**
	 * Nothing touches the views here; they exist only after onCreate inflates dialog_voice_change.
	 */
	public VoiceChangeDialog(Context context, String name, OnAcceptChangeDialogListener acceptListener, OnRefusChangeDialogListener refuseListener,String userName,int teach,int learn) {
		super(context);
		this.context = context;
		this.name = name;
		this.acceptDialogListener = acceptListener;
		this.refuseDialogListener = refuseListener;
		this.userName=userName;
		this.teach=teach;
		this.learn=learn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_voice_change);
		refuse_btn = (Button) findViewById(R.id.refuse_btn);
		accept_btn = (Button) findViewById(R.id.accept_btn);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_teach = (TextView) findViewById(R.id.tv_teach);
		tv_learn = (TextView) findViewById(R.id.tv_learn);
		// A null or empty user name hides the name label entirely rather than leaving a blank
		// line.
		if(userName==null||"".equals(userName)){
			tv_name.setVisibility(View.GONE);
		}else{
			tv_name.setText(userName);
		}
		// teach and learn are 1-based positions in R.array.yuyan, and 0 means unknown. If either
		// one is 0, neither label is filled and both keep their layout text. For example, teach 1
		// and learn 3 show yuyan[0] and yuyan[2].
		if(teach==0||learn==0){
		}else{
			String[]yuyan=context.getResources().getStringArray(R.array.yuyan);
			// The decrement converts the 1-based value to an array index and is stored back into
			// the field.
			teach--;
			learn--;
			tv_teach.setText(yuyan[teach]);
			tv_learn.setText(yuyan[learn]);
		}
		accept_btn.setOnClickListener(acceptClickListener);
		refuse_btn.setOnClickListener(refuseClickListener);
		// With cancel disabled, the back key and outside taps cannot close the dialog, so only
		// accept_btn or refuse_btn end it.
		this.setCancelable(false);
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
