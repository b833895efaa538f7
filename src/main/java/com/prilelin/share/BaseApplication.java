/*
 * Application base that keeps static references to itself and to an activity set by callers, picks
 * a working folder on external storage or falls back to internal files, and installs the crash
 * handler at start. onCreate must run before getLogDir, because it is what sets logDir. Launch
 * counts live in their own preferences file, and isDebuggable checks whether any signing
 * certificate carries the Android debug subject.
 */
package com.prilelin.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.prilelin.share.exception.CrashHandler;
import com.prilelin.share.server.factory.ServerConfigInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public abstract class BaseApplication extends MultiDexApplication {

  /**
   * Given by the subclass constructor; public and not final, so other code can replace it.
   */
  public ServerConfigInterface serverConfig;

  private File logDir;
  private static BaseApplication instance;
  /**
   * Static and held until replaced; getCurrentActivity returns null until setCurrentActivity is
   * first called.
   */
  private static Activity currentActivity;

  protected BaseApplication(ServerConfigInterface serverConfig) {
    super();
    this.serverConfig = serverConfig;
    // Set in the constructor, so getInstance returns null only before the application object
    // exists.
    instance = this;
  }

  public static Activity getCurrentActivity() {
    return currentActivity;
  }

  public static void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  public File getAppDir() {
    File sdCardDir = null;
    File result;
    // If storage is not mounted, sdCardDir stays null and the app's internal files directory is
    // used instead.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      sdCardDir = Environment.getExternalStorageDirectory();
    if (sdCardDir != null) {
      result = new File(sdCardDir, Constants.NoSo_TEMP_DIR);
      if (!result.exists()) {
        result.mkdir();
      }
    } else result = getFilesDir();
    return result;
  }

  public File getLogDir() {
    // logDir is null until onCreate runs, so calling this earlier throws NullPointerException.
    if (!logDir.exists())
      logDir.mkdir();
    return logDir;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    File appDir = getAppDir();
    // Only records the path; the folder itself is created on the first getLogDir call.
    logDir = new File(appDir, Constants.NoSo_LOG_DIR);

    CrashHandler crashHanlder = CrashHandler.getInstance();
    crashHanlder.init(this);
  }


  public static BaseApplication getInstance() {
    return instance;
  }

  public SharedPreferences getSharedPreferences() {
    // Default preferences file, named after the package.
    Context context = getInstance().getApplicationContext();
    return context.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
  }

  public int appLaunchTimes() {
    Context context = BaseApplication.this.getBaseContext();
    // Reads a different file, the package name plus .account_cache, not the one from
    // getSharedPreferences; returns 0 before the first increase.
    SharedPreferences pref = context.getSharedPreferences(getPackageName() + ".account_cache", Context.MODE_PRIVATE);
    return pref.getInt("account.app_usage.count", 0);
  }

  public void increaseLaunchTimes() {
    Context context = BaseApplication.this.getBaseContext();
    SharedPreferences pref = context.getSharedPreferences(getPackageName() + ".account_cache", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    // Read, add one, write back: a stored 4 becomes 5; apply saves asynchronously.
    int launchCount = pref.getInt("account.app_usage.count", 0);
    editor.putInt("account.app_usage.count", ++launchCount);
    editor.apply();
  }

  private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");

  public boolean isDebuggable() {
    boolean debuggable = false;
    Context ctx = getBaseContext();
    try {
      PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
      Signature signatures[] = pinfo.signatures;
      for (int i = 0; i < signatures.length; i++) {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
        X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
        // A match on any certificate sets true and stops the loop; otherwise each later
        // certificate overwrites the result, so it ends false.
        debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
        if (debuggable)
          break;
      }
    } catch (PackageManager.NameNotFoundException e) {
      //debuggable variable will remain false
    } catch (CertificateException e) {
      //debuggable variable will remain false
    }
    return debuggable;
  }
}
