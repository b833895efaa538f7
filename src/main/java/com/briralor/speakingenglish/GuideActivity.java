/*
 * Shows the guide layout; its start button opens MainActivity and then finishes this screen, so
 * pressing back on the main screen does not lead back to the guide.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 新版本第一次启动时的引导页，点击开始进入主界面。
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
