/*
 * Sets up the app's SDKs once per process in onCreate and keeps a static reference to itself for
 * getContext. The chat SDK, its options, its notifier and the incoming-call receiver are set up
 * only in the main process, which is found by matching the current pid against the running
 * processes. onCreate also opens the local database and runs its onCreate, initializes the map
 * SDK, then sets up the cloud analytics service and a MessageHandler. The RTC engine is created
 * later by setRtcEngine and shares that MessageHandler, whose target activity is switched through
 * setEngineEventHandlerActivity.
 */
package com.briralor.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.briralor.chat.HXNotifier;
import com.briralor.chat.receiver.CallReceiver;
import com.briralor.db.DatabaseHelper;

import io.agora.demo.agora.BaseEngineEventHandlerActivity;
import io.agora.demo.agora.MessageHandler;
import io.agora.rtc.RtcEngine;

import java.util.Iterator;
import java.util.List;

public class SEApplication extends Application{

	private static SEApplication instance;
	private RtcEngine rtcEngine;
	private MessageHandler messageHandler;
	@Override
	public void onCreate() {
		super.onCreate();
		// getContext returns null until this line has run.
		instance=(SEApplication) getApplicationContext();	
		IMInit(this);
		DatabaseHelper h=new DatabaseHelper(this);
		SQLiteDatabase dd=h.getSession();
		h.onCreate(dd);
		SDKInitializer.initialize(this);
		// Must run during onCreate because it creates the MessageHandler that setRtcEngine and
		// setEngineEventHandlerActivity use.
		initializeAgro();
		
	}
	
	private void IMInit(Context context) {
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// Any other process, or a pid that is not found, skips chat setup, so the SDK is
		// initialized only in the main package process.
		if (processAppName == null
				|| !processAppName.equalsIgnoreCase("com.briralor.speakingenglish")) {
			System.out.println("enter the service process!");

		}else{
			EMChat.getInstance().init(getApplicationContext());
			initListener();		
			EMChat.getInstance().setDebugMode(true);		
			EMChatOptions options = EMChatManager.getInstance().getChatOptions();
			options.setAcceptInvitationAlways(false);
			options.setNotificationEnable(true);
			options.setNoticeBySound(true);
			options.setNoticedByVibrate(true);
			options.setUseSpeaker(false);
			options.setShowNotificationInBackgroud(true); 
			HXNotifier notifier = HXNotifier.getInstance();
			notifier.init(context);
			notifier.setNotificationInfoProvider(null);

		}
	}

	private void initListener() {
		CallReceiver comingBroadcastReceiver=null;
		// Registers a CallReceiver for the chat SDK's incoming-call broadcast action on the
		// application context.
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		if (comingBroadcastReceiver == null) {
			comingBroadcastReceiver = new CallReceiver();
		}
		registerReceiver(comingBroadcastReceiver, callFilter);
	}

	/**
	 * Returns the name of the process whose pid matches pID, or null if none matches. The label
	 * lookup acts as a check: getApplicationInfo throws for a name that is not an installed
	 * package, such as a process named with a ":suffix". The exception is swallowed and the loop
	 * goes on, so such a process yields null.
	 */
	private String getAppName(int pID) {

		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		PackageManager pm = this.getPackageManager();

		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (i.next());

			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));

					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	public static SEApplication getContext(){
		return instance;
	}
	/**
	 * Initialize all component
	 */
	public void initializeAgro() {
		AVOSCloud.initialize(this,"YOUR_AVOS_APP_ID","YOUR_AVOS_APP_KEY");
		AVAnalytics.enableCrashReport(this, true);
		AVOSCloud.setLastModifyEnabled(true);
		AVOSCloud.setDebugLogEnabled(true);
		Log.d("CrashReport","0");
		messageHandler = new MessageHandler();
	}

	/**
	 * Creates the engine only once; later calls keep the first engine and ignore the new
	 * vendorKey.
	 */
	public void setRtcEngine(String vendorKey) {
		if (rtcEngine == null) {
			rtcEngine = RtcEngine.create(getApplicationContext(), vendorKey, messageHandler);
		}
	}

	/**
	 * Null until setRtcEngine has been called.
	 */
	public RtcEngine getRtcEngine() {
		return rtcEngine;
	}

	/**
	 * Sends engine callbacks from the shared MessageHandler to the given activity; initializeAgro
	 * must have run first, or messageHandler is null.
	 */
	public void setEngineEventHandlerActivity(BaseEngineEventHandlerActivity engineEventHandlerActivity) {
		messageHandler.setActivity(engineEventHandlerActivity);
	}
}
