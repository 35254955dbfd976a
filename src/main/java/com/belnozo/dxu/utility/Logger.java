/*
 * Logs messages to logcat and, when the persisted LogEnabled flag is true, also broadcasts each
 * line with the log file path to a receiver that writes it. Settings live in the LoggerSettings
 * shared preferences and are reached through the static context, so setContext must run before any
 * method that reads it. Each log method names its caller by reading a fixed depth of the current
 * thread's stack trace. getProductDetails builds a device description once and caches it.
 */
package com.belnozo.dxu.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

/**
 * Logger class
 */
public class Logger {
	private static final boolean enableLogCat = true;
	public static boolean enableFileLog = true;
	private static final String TAG = "DxuLogger";
	/**
	 * Stack depth at which the log methods read the caller's class and method; it only names the
	 * right frame when the logging code calls a log method directly.
	 */
	private static final int STACK = 3;
	private static final String SETTINGS_FILE = "LoggerSettings";
	private static String fileName = "DXU_LOG.TXT";
	private static String fullProductInfo = "Unknown";
	/**
	 * Set once a product description has been built, so later calls return the cached text.
	 */
	private static boolean validProductInfo = false;
	public static Context context;

	public static synchronized void setProperty(Context context, String key, boolean value) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before this method returns.
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static synchronized boolean getProperty(Context context, String key, boolean defaultValue) {

		try {

			SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
			return sharedPreferences.getBoolean(key, defaultValue);
		}
		catch (ClassCastException e) {

			// A ClassCastException means the key holds another type; it is overwritten with the
			// default so later reads succeed.
			setProperty(context, key, defaultValue);
			return defaultValue;
		}
	}

	public static synchronized void setProperty(Context context, String key, String value) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(key, value).commit();
	}

	public static synchronized String getProperty(Context context, String key, String defaultValue) {

		try {

			SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
			String str = sharedPreferences.getString(key, null);
			// A missing key is written with the default, so the first read also creates the
			// setting.
			if (str == null) {

				setProperty(context, key, defaultValue);
				return defaultValue;
			}
			return str;
		}
		catch (ClassCastException e) {

			setProperty(context, key, defaultValue);
			return defaultValue;
		}
	}

	public static void setContext(Context context) {

		Logger.context = context;
	}

	public static void startSaveToStorageService(Context context) {

		Intent intent = new Intent("com.belnozo.savetostorage.SaveService");

		// The explicit component sends the intent to the save service inside the com.belnozo.dxu
		// package.
		intent.setComponent(new ComponentName("com.belnozo.dxu", "com.belnozo.savetostorage.SaveService"));
		context.startService(intent);
	}

	public static void setLogFilePath(String logFilePath) {

		Logger.setProperty(context, "LogFileLocation", logFilePath);
	}

	public static String getLogFilePath() {

		// When no path is stored, this default is returned and also persisted by getProperty.
		return Logger.getProperty(context, "LogFileLocation", "/storage/sdcard0/dxu_log.txt");
	}

	public static void setFileLogState(boolean state) {

		Logger.setProperty(context, "LogEnabled", state);
		// Enabling also starts the save service; disabling only stores the flag.
		if (state)
			startSaveToStorageService(context);
	}

	public static boolean getLogFileState() {

		return Logger.getProperty(context, "LogEnabled", false);
	}

	private static final String getAndroidOSInfo() {

		// Only three API levels get names; any other, for example 28, yields "28".
		switch (Build.VERSION.SDK_INT) {
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:

				return "ICE CREAM SANDWICH";
			case Build.VERSION_CODES.JELLY_BEAN:

				return "JELLY BEAN";
			case Build.VERSION_CODES.JELLY_BEAN_MR1:

				return "JELLY BEAN2";

			default:

				return "" + Build.VERSION.SDK_INT;
		}
	}

	public static final String getProductDetails() {

		if (validProductInfo)
			return fullProductInfo;
		try {

			// Set before the work so that only the catch block resets it on failure.
			validProductInfo = true;
			String productModel = "Unknown";
			String productSerial = "Unknown";
			// For example, a fileName of "ABC(123)" yields serial "123" and model "ABC".
			if (fileName.contains("(") && fileName.contains(")")) {

				int start = fileName.indexOf("(") + 1;
				int end = fileName.indexOf(")");
				productSerial = fileName.substring(start, end);
				productModel = fileName.substring(0, fileName.indexOf("("));
			}
			// The cached text holds only Build.MODEL and the OS name.
			fullProductInfo = "Device Model : " + Build.MODEL + ", Android OS : " + getAndroidOSInfo();
		}
		catch (Exception e) {

			validProductInfo = false;
			fullProductInfo = "Unknown";
		}
		return fullProductInfo;
	}

	private static final synchronized void writeLog(String data) {

		Intent intent = new Intent("com.belnozo.savetostorage.LogReceiver");
		// Each broadcast carries the target path, so a changed LogFileLocation applies to the next
		// line.
		intent.putExtra("LogFilePath", Logger.getLogFilePath());
		intent.putExtra("LogMessage", data);
		intent.setComponent(new ComponentName("com.belnozo.dxu", "com.belnozo.savetostorage.LogReceiver"));
		context.sendBroadcast(intent);
	}

	public static final void logInfo(String info) {
		String newline = "";
		if (enableLogCat)
			Log.v(TAG, Thread.currentThread().getStackTrace()[STACK].getClassName() + "::" + Thread.currentThread().getStackTrace()[STACK].getMethodName() + " - \"" + info + "\"" + newline);
		// The stored flag is read on every call, so toggling file logging takes effect on the next
		// message.
		if (Logger.getLogFileState()) {
			writeLog(Thread.currentThread().getStackTrace()[STACK].getClassName() + "::" + Thread.currentThread().getStackTrace()[STACK].getMethodName() + " - \"" + info + "\"" + newline);
		}
	}

	public static void logError(Throwable e) {

		String newline = "";
		if (enableLogCat)
			Log.v(TAG, e.getClass().getCanonicalName() + " in " + Thread.currentThread().getStackTrace()[STACK].getClassName() + "::" + Thread.currentThread().getStackTrace()[STACK].getMethodName(),
					e);

		if (Logger.getLogFileState()) {
			// The file line adds the exception message to the logcat text.
			writeLog(e.getClass().getCanonicalName() + " in " + Thread.currentThread().getStackTrace()[STACK].getClassName() + "::" + Thread.currentThread().getStackTrace()[STACK].getMethodName()
					+ "::::: Message: " + e.getMessage() + getStackTrace(e) + newline);
		}
	}

	public static final void logWarn(String info) {
		String newline = "";
		if (enableLogCat)
			Log.v(TAG, "WARNING! " + Thread.currentThread().getStackTrace()[STACK].getClassName() + "::" + Thread.currentThread().getStackTrace()[STACK].getMethodName() + " - \"" + info + "\"" + newline);
		if (Logger.getLogFileState()) {
			writeLog("WARNING! " + Thread.currentThread().getStackTrace()[STACK].getClassName() + "::" + Thread.currentThread().getStackTrace()[STACK].getMethodName() + " - \"" + info + "\"" + newline);
		}
	}

	public static final void logEntering() {

		String newline = "";
		if (enableLogCat)
			Log.v(TAG, "Entering " + Thread.currentThread().getStackTrace()[STACK].getClassName() + "::" + Thread.currentThread().getStackTrace()[STACK].getMethodName() + newline);
		if (Logger.getLogFileState()) {
			writeLog("Entering " + Thread.currentThread().getStackTrace()[STACK].getClassName() + "::" + Thread.currentThread().getStackTrace()[STACK].getMethodName() + newline);
		}
	}

	private static String getStackTrace(Throwable e) {

		return null;
	}
}
