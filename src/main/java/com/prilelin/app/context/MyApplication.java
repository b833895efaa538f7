/*
 * Application subclass that sets up the app's shared services once per process and hands them out
 * through a static instance. onCreate runs, in this order, crash reporting, NIMHandler setup, an
 * asynchronous server-address lookup, the React Native instance build and image loader init. It
 * then clears the stored session when either the active user or the session is missing. It also
 * keeps one RtcEngine, the chosen language code (CH by default), and a nested package that
 * registers four native modules with React Native.
 */
package com.prilelin.app.context;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.prilelin.app.MainActivity;
import com.prilelin.app.activity.LoginActivity;
import com.prilelin.app.context.nim.NIMHandler;
import com.prilelin.app.fragment.SessionListFragment;
import com.prilelin.app.util.NativeStorageModule;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.ReactNativeVoipRouter;
import com.prilelin.app.util.ServerConfig;
import com.prilelin.app.util.SystemUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.config.QueryAppServerMessage;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.share.BaseApplication;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.audio.AudioModulePackage;
import com.prilelin.share.utils.localization.ReactNativeLocalizationPackage;
import com.netease.nis.bugrpt.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends BaseApplication {

    /**
     * Assigned in the constructor, so getInstance returns null until the Application object has
     * been constructed.
     */
    private static MyApplication     instance;
    private        LanguageCode      mLanguageCode = LanguageCode.CH;
    private static final String LOG_TAG = MyApplication.class.getSimpleName();
    private ReactInstanceManager mReactInstanceManager;

    public MyApplication() {
        super(new ServerConfig());
        instance = this;
    }

    /**
     * mReactInstanceManager stays null until onCreate has run initReactNative, so calling this
     * earlier throws NullPointerException.
     */
    public ReactContext getReactContext() {
        return mReactInstanceManager.getCurrentReactContext();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler.init(getApplicationContext());

        nimHandler = new NIMHandler(this);
        nimHandler.initYunXinSdk();

        // Sends the request and returns at once; the host changes only later, when the callback
        // succeeds, so code that runs right after may still see the previous host.
        setServerConfig();
        initReactNative();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // A half-present login, such as a user without a session or a session without a user, is
        // wiped so that both are absent together.
        if (UserManager.getActiveUser() == null || UserManager.getUserSession() == null)
            UserManager.clearUserSession();
    }

    /**
     * 判断是否在主进程中
     */
    public boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        // True only when the current process name equals the package name; a null process name
        // gives false.
        return packageName.equals(processName);
    }


    private void initReactNative() {
        // Loads JavaScript from the bundled main.jsbundle asset with developer support off and
        // starts in the RESUMED state; MyReactPackage supplies the app's own native modules.
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                .setApplication(this)
                .setBundleAssetName("main.jsbundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new MyReactPackage())
                .addPackage(new ReactNativeLocalizationPackage())
                .addPackage(new AudioModulePackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);

        mReactInstanceManager = builder.build();
    }

    private NIMHandler nimHandler;

    private RtcEngine rtcEngine;

    /**
     * Creates an engine only when none exists or force is true; if RtcEngine.create throws, the
     * exception is logged and the previous engine, possibly null, stays in place.
     */
    public void setRtcEngine(String appId, IRtcEngineEventHandler rtcEventHandler, boolean force){
        if (rtcEngine == null || force) {
            try {
                rtcEngine = RtcEngine.create(getApplicationContext(), appId, rtcEventHandler);
            } catch (Exception e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public void startMain(){
        Intent intent = new Intent(this, MainActivity.class);
        // Needed because this starts an Activity from the Application context, which is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setServerConfig() {
        SessionListFragment.helperAccId = "prilelin_helper";
        Server server = new Server();
        // The callback runs after this method returns; when the result is not successful nothing
        // changes and the existing host stays.
        server.postRequest(new QueryAppServerMessage("4.4.0", "4.4.0"), new ServerResultEvent<QueryAppServerMessage>() {
            @Override
            public void onResult(ServerResult<QueryAppServerMessage> result) {
                if (result.success) {
                    // Stores the returned address both in the inherited serverConfig and in
                    // NativeStorageModule.
                    serverConfig.setServerHost(result.result.getServerAddr());
                    NativeStorageModule.setServerAddr(result.result.getServerAddr());
                }
            }
        }, null);
    }

    public LanguageCode getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(LanguageCode languageCode) {
        mLanguageCode = languageCode;
    }

    /**
     * Registers the app's native modules; it declares no JavaScript modules and no view managers,
     * returning empty lists for both.
     */
    public static class MyReactPackage implements ReactPackage {

        @Override
        public List<Class<? extends JavaScriptModule>> createJSModules() {
            return new ArrayList<>();
        }

        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            // Builds a new list of four modules on each call, each created with the given React
            // context.
            List<NativeModule> modules = new ArrayList<>();
            modules.add(new ReactNativeRouter(reactContext));
            modules.add(new ReactNativeVoipRouter(reactContext));
            modules.add(new LoginActivity.ThirdPartyLoginModule(reactContext));
            modules.add(new NativeStorageModule(reactContext));
            return modules;
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
            return new ArrayList<>();
        }

    }

}
