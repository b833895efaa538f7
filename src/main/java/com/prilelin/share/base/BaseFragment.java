/*
 * Base fragment that inflates the layout a subclass names, binds views with ButterKnife and passes
 * the root view to the subclass's doCreateView. Messages sent through makeToast(title, message) or
 * makeToast(ErrorCode) go into a subject. While the fragment is resumed, that subject is observed
 * on the main thread and each message is shown as a dialog. The other makeToast overloads show a
 * floating message in the root view's parent instead. A SubscriptionHolder keeps subscriptions and
 * auto-bind events, follows resume and pause, and is saved to and restored from the instance-state
 * bundle right after SaveBundleUtils handles the fragment itself.
 */
package com.prilelin.share.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.prilelin.share.BaseApplication;
import com.prilelin.share.RxJava.AutoBindEvent;
import com.prilelin.share.RxJava.SubscriptionHolder;
import com.prilelin.share.RxJava.SubscriptionHolderInterface;
import com.prilelin.share.server.ErrorCode;
import com.prilelin.share.server.Server;
import com.prilelin.share.storage.SaveBundleUtils;
import com.prilelin.share.utils.DialogHelper;
import com.prilelin.share.utils.FragmentHelper;
import com.prilelin.share.utils.MessageHelper;

import java.io.Serializable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class BaseFragment extends Fragment implements SubscriptionHolderInterface {
	
	private View rootView;
	
	private SubscriptionHolder subscriptionHolder = new SubscriptionHolder();

	protected final Server server = new Server();
	
	
	/**
	 * Holds title and message pairs for dialogs. A PublishSubject has no replay, so a pair
	 * published before the first onResume subscribes is dropped.
	 */
	private PublishSubject<Pair<String, String>> errorPublisher = PublishSubject.create();
	
	protected BaseFragment() {
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().setCurrentActivity(this.getActivity());
		// Observing on the main thread lets makeToast be called from any thread while the dialog
		// is still built on the UI thread.
		subscriptionHolder.add(errorPublisher.observeOn(AndroidSchedulers
				.mainThread()).subscribe(new Action1<Pair<String, String>>() {

			@Override
			public void call(Pair<String, String> s) {
				DialogHelper.showDialogMessage(getActivity(), s.first, s.second);
			}

		}));

		subscriptionHolder.onResume();
	}
	
	public void makeToast(String title, String message){
		errorPublisher.onNext(new Pair<String, String>(title, message));
	}
	
	public void makeToast(ErrorCode errorCode){
		errorPublisher.onNext(new Pair<String, String>(errorCode.getTitle(), errorCode.getMessage()));
	}

	@Override
	public void onPause() {
		super.onPause();

		
		subscriptionHolder.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// State is written only when a bundle is supplied. SaveBundleUtils writes first and the
		// holder then adds its entries to the same bundle, matching the load order in onCreate.
		if (outState != null) {
			SaveBundleUtils.saveToBundle(this, outState);
			
			subscriptionHolder.saveToBundle(outState);
		}
	}

	/**
	 * Declared final, so subclasses cannot override it and the restore always runs before their
	 * setup in doCreateView.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			SaveBundleUtils.loadFromBundle(this, savedInstanceState);

			subscriptionHolder.loadFromBundle(savedInstanceState);
		}
	}

	

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(this.getLayoutResId(), container, false);
		
		ButterKnife.bind(this, v);
		
		// Kept for makeToast(message, listener, isError), which uses its parent as the host for
		// floating messages. That overload therefore needs onCreateView to have run.
		rootView = v;
		
		doCreateView(v, savedInstanceState);

		return v;
	}
	
	
	abstract protected int getLayoutResId();

	/**
	 * Sets up the content of the inflated root view.
	 * 
	 * @param rootView
	 * @param savedInstanceState
	 */
	protected abstract void doCreateView(View rootView, Bundle savedInstanceState);

	/**
	 * Returns null when detached and throws ClassCastException if the host activity is not a
	 * BaseActivity.
	 */
	public final BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	/**
	 * Does nothing when no activity is attached or it does not implement FragmentContainable. With
	 * cleanAll, the back stack is cleared before the replace.
	 */
	public void replaceFragment(BaseFragment fragment, boolean cleanAll) {
		BaseActivity baseActivity = getBaseActivity();
		if( baseActivity == null || !(baseActivity instanceof FragmentContainable) ){
			return;
		}
		if (cleanAll) {
			FragmentHelper.clearBackStack(baseActivity);
		}
		FragmentHelper.replaceFragment(baseActivity, fragment, ((FragmentContainable) baseActivity).getFragmentContainer());
	}

	@Override
	public <T extends Serializable> void addAutoBindEvent(AutoBindEvent<T> event){
		subscriptionHolder.addAutoBindEvent(event);
	}

	@Override
	public void addSubscription(Subscription subscription) {
		subscriptionHolder.addSubscription(subscription);
	}
	
	public void makeToast(String message , MessageHelper.ErrorMessageListener errorMessageListener, boolean isError){
		ViewGroup topLayout = (ViewGroup) rootView.getParent();
		MessageHelper.showFlowingMessage(topLayout, message, errorMessageListener, isError);
	}
	
	/**
	 * Shows the message as an error with no listener, going through makeToast(message, true).
	 */
	public void makeToast(String message){
		makeToast(message, true);
	}
	
	public void makeToast(String message, boolean isError){
		makeToast(message, null, isError);
	}
	
}
