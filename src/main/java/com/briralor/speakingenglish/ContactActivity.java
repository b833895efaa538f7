/*
 * Sets up the about-us screen: the title, the version text built by MeFragment.getVerName with a
 * leading "V", and a back view that closes the screen.
 */
package com.briralor.speakingenglish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briralor.fragment.MeFragment;

/**
 * 关于我们：版本号和联系方式。
 */
public class ContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, since they look in it and
		// would give null without it.
		setContentView(R.layout.activity_contact);
		((TextView) findViewById(R.id.ivTitleName)).setText(R.string.about_us);
		((TextView) findViewById(R.id.tv_ver)).setText("V" + MeFragment.getVerName(context));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
