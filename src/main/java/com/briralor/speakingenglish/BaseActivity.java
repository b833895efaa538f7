/*
 * Base activity for these screens: onCreate stores the activity as context for subclasses. The
 * three init hooks do nothing unless overridden, and a subclass must call them itself.
 */
package com.briralor.speakingenglish;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 界面基类：context指向当前界面；子类在onCreate里自己调用initViews、initEvents、initDatas。
 */
public class BaseActivity extends FragmentActivity {
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	protected void initViews() {
	}

	protected void initEvents() {
	}

	protected void initDatas() {
	}
}
