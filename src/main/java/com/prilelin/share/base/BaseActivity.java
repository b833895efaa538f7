/*
 * Every activity built on this class gets its own Server instance and a dialog-based makeToast.
 * onCreate runs setContentView, ButterKnife.bind and doCreateView in that fixed order.
 */
package com.prilelin.share.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.prilelin.share.server.Server;
import com.prilelin.share.utils.DialogHelper;

/**
 * Base for activities that set their layout, bind views with ButterKnife and do the rest of their
 * setup in doCreateView.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * One Server per activity instance, created along with the activity.
	 */
	protected final Server server = new Server();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		// Bound before doCreateView so subclasses can use injected views there.
		ButterKnife.bind(this);
		doCreateView(savedInstanceState);
	}

	/**
	 * Layout set as the content view in onCreate.
	 */
	abstract protected int getLayoutResId();

	/**
	 * Sets up the content once the layout is set and its views are bound.
	 */
	protected abstract void doCreateView(Bundle savedInstanceState);

	/**
	 * Despite its name, this shows an AlertDialog with an OK button, not a Toast.
	 */
	public void makeToast(String title, String message) {
		DialogHelper.showDialogMessage(this, title, message);
	}
}
