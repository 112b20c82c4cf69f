/*
 * Sets up the app only in its main process: debug aids, activity counting, itself as the crash
 * handler, then database, location, measurement service, API client and screen size, in that
 * order. Processes whose names contain ":MediaPlayerService" or ":DefenderService", and any other
 * process, only log and skip setup. An uncaught exception collects package and Build fields into
 * deviceInfo and may write a report file. In debug or test builds an alarm then opens
 * ErrorLogActivity with the report; otherwise the alarm restarts at the splash screen. The process
 * then exits. exitApp releases resources and services in a set order before exiting.
 */
package com.sellarel;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.BaseApplication;
import com.sellarel.framework.data.controller.ControllerManager;
import com.sellarel.cloud.dialog.ErrorLogActivity;
import com.sellarel.cloud.login.SplashScreenActivity;
import com.sellarel.cloud.measure.MeasureServiceConnector;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.framework.Logger;
import com.sellarel.framework.util.AppStateUtils;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.background.MMeasureService;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.widget.image.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Application的扩展
 * 
 * <li>处理缺省的异常定制，自定义异常日志处理。
 * <li>初始化一些定位，Service等相关服务和功能。
 * <li>退出时进行资源回收。
 * 
 */
public class CloudApplication extends BaseApplication implements Thread.UncaughtExceptionHandler {

	public final static String TAG = CloudApplication.class.getSimpleName();

	/**
	 * 统计应用程序是否处于前台
	 */
	public static boolean isForeground = false;
	
	/**
	 * 开启调试模式
	 */
	public static boolean isDebugMode = false;
	
	/**
	 * 使用测试用例
	 */
	public static boolean isTestMode = false;

	/**
	 * Per-launch flags, reset when the app is entered again (ThirdCenterActivity): the no-network toast was shown,
	 * the version was checked, the data center cache needs refreshing.
	 */
	public static boolean NETWORK_NOT_AVAILABLE_TOAST_DISPLAYED = false;
	public static boolean HAS_CHECKED_VERSION = false;
	public static boolean doesNeedRefreshDCCache = false;
	

	/**
	 * 屏幕宽度
	 */
	@Deprecated
	public static int screenWidth;

	/**
	 * 屏幕高度
	 */
	@Deprecated
	public static int screenHeight;

	/**
	 * 密度
	 */
	@Deprecated
	public static int screenDpi;

	/**
	 * 获取Application
	 */
	public static CloudApplication getInstance() {
		// instance is assigned by onCreate only in the main process, so callers in other
		// processes, or calls made before that assignment, do not get this object through this
		// path.
		return (CloudApplication) instance;
	}

	/**
	 * 获取字符串资源，可通过R资源ID进行获取
	 * 
	 * @param resId
	 *            资源ID
	 * @return 字符串
	 */
	public static String getStringRes(int resId) {
		// Depends on getInstance() being set, which is why Constants, whose fields call this
		// during class initialisation, must only load in the main process after onCreate.
		return getInstance().getString(resId);
	}

	/**
	 * 判断当前运行SDK版本的是否兼容
	 * 
	 * @param apiLevel
	 *            SDK版本
	 * @return true 表示兼容
	 */
	public static boolean isApiLevelAtLeast(int apiLevel) {
		// For example, isApiLevelAtLeast(13) is true on an API 13 device and false on API 12,
		// which selects the screen-size reader in initScreenSize.
		return android.os.Build.VERSION.SDK_INT >= apiLevel;
	}

	@SuppressLint("NewApi")
	protected void enableStrictMode() {
		// StrictMode policies are installed only for debug configs on API 9 (GINGERBREAD) or
		// higher, and they only log violations (penaltyLog) instead of crashing.
		if (AppConfig.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();

			StrictMode.setThreadPolicy(threadPolicyBuilder.build());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());
			} else {
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll()
						.build());
			}
		}
	}

	/**
	 * 禁止物理Menu键
	 */
	private void disablePermanentMenuKey() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Reflection sets the private static ViewConfiguration flag to false, so the framework
			// acts as if the device has no hardware menu key. If the field is missing, the
			// exception is swallowed and nothing changes.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) { // 不输出
		}
	}


	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Secondary dex files must be loaded right after the base context is attached, before any
		// class that lives in them is touched.
		MultiDex.install(this);


	}

	@Override
	public void onCreate() {
		// 仅在主进程中进行初始化
		String currentProcessName = AppStateUtils.getProcessName(this, android.os.Process.myPid());
		// Only the process named exactly as the package gets full setup. Service processes share
		// this Application class but skip everything below.
		if (currentProcessName.equals("com.sellarel.doctor.kidney")) {
			disablePermanentMenuKey();
			enableStrictMode();

			// Debug settings go in before super.onCreate so the base class's own startup already
			// runs under them.
			super.onCreate();

			// 注册生命周期监听
			registerActivityLifecycleCallbacks(new ActivityCounter());

			// Assigned before the crash handler and the init calls, so getInstance() and
			// getStringRes work from here on in the main process.
			instance = this;

			// Replaces the default handler for every thread. uncaughtException ends the process
			// itself.
			Thread.setDefaultUncaughtExceptionHandler(this);

			CloudDatabaseHelper.init(this);

			// 初始化位置服务Client
			CloudLocationClient.init(this);

			// 初始化后台服务
			startServices();
			// 以下进行初始化操作
			DoctorApi.init(this);

			initScreenSize();

		} else if (currentProcessName.contains(":MediaPlayerService")) {
			Logger.info(TAG, currentProcessName + ":忽略初始化");
		} else if (currentProcessName.contains(":DefenderService")) {
			Logger.info(TAG, currentProcessName + ":忽略初始化");
		} else {
			Logger.warn(TAG, currentProcessName + ":忽略初始化<未知第三方独立进程>");
		}

	}


	/**
	 * The service is started first, then the connector is set up. stopServices undoes these steps
	 * in reverse order.
	 */
	private void startServices() {
		this.startService(new Intent(this, MMeasureService.class));
		MeasureServiceConnector.init(this);
	}

	private void stopServices() {
		MeasureServiceConnector.unInit();
		this.stopService(new Intent(this, MMeasureService.class));
	}

	@Deprecated
	@SuppressLint("NewApi")
	private void initScreenSize() {
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = wm.getDefaultDisplay();
		// Display.getSize exists from API 13. Older devices use the deprecated getWidth and
		// getHeight, which give the same two values.
		if (isApiLevelAtLeast(13)) {
			readScreenSize(defaultDisplay);
		} else {
			readScreenSizeBeforeApi13(defaultDisplay);
		}
	}

	@SuppressLint("NewApi")
	private void readScreenSize(Display d) {

		Point size = new Point();
		d.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
	}

	@SuppressWarnings("deprecation")
	private void readScreenSizeBeforeApi13(Display d) {

		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
	}


	/**
	 * With isKill true, controllers, database, API client and image cache are released, services
	 * are stopped, and the process exits with status 0. With false, it only asks for garbage
	 * collection and keeps running.
	 */
	public void exitApp(boolean isKill) {
		if (isKill) {
			releaseResources();
			stopServices();
			System.exit(0);
		}else{
			System.gc();
		}
	}

	private void releaseResources() {
		ControllerManager.getInstance().clearAll();
		CloudDatabaseHelper.unInit();
		DoctorApi.destroy();
		ImageLoader.clearCache();
	}


	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Both branches report first, so a crash file can be written before the alarm is scheduled
		// and the process exits.
		if (AppConfig.isTest || AppConfig.isDebug) {
			reportCrash(ex);
			showErrorLogActivity(ex);
		} else {
			reportCrash(ex);
			restartToSplash();
		}
		System.exit(0);
		System.gc();
	}

	private void showErrorLogActivity(Throwable ex) {
		Intent intent = new Intent(getApplicationContext(), ErrorLogActivity.class);
		intent.putExtra("stackLog", buildCrashReport(ex));
		// The alarm fires 100 ms later, after System.exit has ended this process, so the activity
		// starts in a fresh process. FLAG_ONE_SHOT lets the PendingIntent be used once.
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
	}

	private void restartToSplash() {
		Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
	}


	/**
	 * Returns false only for a null throwable. It returns true even when no file was written,
	 * whether from missing storage permission or a write error.
	 */
	private boolean reportCrash(Throwable ex) {
		if (ex == null) {
			return false;
		}
		collectPackageInfo(getApplicationContext());
		if (PermissionUtil.hasStoragePermission(this)) {
			writeCrashFile(ex);
		}
		return true;
	}

	private void collectPackageInfo(Context ctx) {
		try {
			// A null versionName is stored as the text "null". versionCode is turned into a
			// string, so 12 becomes "12".
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, "an error occured when collect package info", e);
		}
		// Each Build field is read statically and stored by name. If a field fails, for example a
		// null value whose toString throws, that field is logged and skipped and the loop goes on.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Logger.debug(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Logger.error(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * The report is the device-info lines followed by the stack-trace text.
	 */
	private String buildCrashReport(Throwable ex) {
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append(buildDeviceInfoText());
		exceptionStr.append(getStackTraceText(ex));
		return exceptionStr.toString();
	}

	private String buildDeviceInfoText() {
		StringBuffer buffer = new StringBuffer();
		// Each entry becomes one "key=value" line, such as "versionCode=12". HashMap iteration
		// gives no fixed order.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			buffer.append(key + "=" + value + "\n");
		}
		return buffer.toString();
	}

	private String getStackTraceText(Throwable ex) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);

		// The top throwable is printed first, then each cause in the chain in turn, nearest first,
		// until getCause returns null.
		ThrowableExtension.printStackTrace(ex, printWriter);

		Throwable cause = ex.getCause();

		while (cause != null) {
			ThrowableExtension.printStackTrace(cause, printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		return result.toString();
	}

	@SuppressLint("SimpleDateFormat")
	private DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * Filled by collectPackageInfo. Keys repeat on every crash, so later values overwrite earlier
	 * ones.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	private String writeCrashFile(Throwable ex) {
		String fileName;
		try {
			Long timestamp = System.currentTimeMillis();
			String time = timestampFormat.format(new Date());
			// The millisecond count is appended after the formatted time, so two crashes within
			// the same second still get different names.
			fileName = "crash-" + time + "-" + timestamp + ".txt";
			// The file goes under <external storage>/<package>/log/ only when storage is mounted.
			// Otherwise nothing is written, yet the name is still returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/log/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(buildCrashReport(ex).toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			Logger.error(TAG, "an error occured while writing file...", e);
			// On any failure, including a failed mkdirs that makes the stream fail, the method
			// returns null instead of a name.
			fileName = null;
		}
		return fileName;
	}
}
