package com.belnozo.dxu.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.belnozo.dxu.DAR;
import com.belnozo.dxu.service.ClientService;
import com.belnozo.dxu.values.AndroidBooleanEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxusdk.DxuConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * This class contains utility methods for working with SharedPreferences
 * 
 */
@SuppressLint("WorldReadableFiles")
public final class LocalStorage {
	/**
	 * All preferences of this class share this single file, so every key below lives in one
	 * namespace and each key must keep a single type across all callers.
	 */
	private static final String SETTINGS_FILE = "settings";

	// do not allow instantiation for this utility class
	private LocalStorage() {
		super();
	}

	/**
	 * Change the value of a preference
	 * 
	 * @param context
	 *            - application context
	 * @param key
	 *            - preference to change
	 * @param value
	 *            - new value
	 */
	public synchronized static void setProperty(Context context, String key, int value) {
		// commit() writes synchronously and blocks until the value is on disk, so a getter called
		// right after sees the new value.
		context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * Change the value of a preference
	 * 
	 * @param context
	 *            - application context
	 * @param key
	 *            - preference to change
	 * @param value
	 *            - new value
	 */
	public synchronized static void setProperty(Context context, String key, String value) {
		context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * Change the value of a preference
	 * 
	 * @param context
	 *            - application context
	 * @param key
	 *            - preference to change
	 * @param value
	 *            - new value
	 */
	public synchronized static void setProperty(Context context, String key, boolean value) {
		context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**
	 * Get the value of a preference from storage. If the preference can not be
	 * found, the default value will be set and returned.
	 * 
	 * @param context
	 *            - application context
	 * @param key
	 *            - preference to retrieve
	 * @param defaultValue
	 *            - default value to set
	 * @return int - value of preference
	 */
	public synchronized static int getProperty(Context context, String key, int defaultValue) {
		int result;

		try {
			// -100 is the "missing" marker, so a stored value of exactly -100 is treated as absent
			// and overwritten with the default.
			result = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).getInt(key, -100);

			// -100 marks a missing value
			if (result == -100) {
				// The default is written back, so later reads return it even if a caller passes a
				// different default.
				setProperty(context, key, defaultValue);
				result = defaultValue;
			}
		} catch (ClassCastException e) {
			// A key stored with another type throws ClassCastException here, and it is replaced by
			// an int default.
			setProperty(context, key, defaultValue);
			result = defaultValue;
		}

		return result;
	}

	/**
	 * Get the value of a preference from storage. If the preference can not be
	 * found, the default value will be set and returned.
	 * 
	 * @param context
	 *            - application context
	 * @param key
	 *            - preference to retrieve
	 * @param defaultValue
	 *            - default value to set
	 * @return String - value of preference
	 */
	public synchronized static String getProperty(Context context, String key, String defaultValue) {
		String result;

		try {
			// A stored null and a missing key are both read as absent, so the default is persisted
			// in either case.
			result = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).getString(key, null);

			if (result == null) {
				// With a null default, putString stores null, which removes the key, so the next
				// call takes this branch again.
				setProperty(context, key, defaultValue);
				result = defaultValue;
			}
		} catch (ClassCastException e) {
			setProperty(context, key, defaultValue);
			result = defaultValue;
		}

		return result;
	}

	/**
	 * Get the value of a preference from storage. If the preference can not be
	 * found, the default value is returned. If the stored value has another
	 * type, the default value will be set and returned.
	 * 
	 * @param context
	 *            - application context
	 * @param key
	 *            - preference to retrieve
	 * @param defaultValue
	 *            - default value
	 * @return boolean - value of preference
	 */
	public synchronized static boolean getProperty(Context context, String key, boolean defaultValue) {
		boolean result;

		try {
			// The default is only persisted when the stored type is wrong; a missing key returns
			// the default without writing it.
			result = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).getBoolean(key,
					defaultValue);
		} catch (ClassCastException e) {
			setProperty(context, key, defaultValue);
			result = defaultValue;
		}

		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @return String - stored deploy manifest
	 */
	public static String getDeployManifest(Context context) {
		final String key = "DeployManifest";
		// Returns null until a manifest has been stored.
		return getProperty(context, key, null);
	}

	/**
	 * @param context
	 *            - application context
	 * @param url
	 *            - deploy manifest to store
	 */
	public static void setDeployManifest(Context context, String url) {
		final String key = "DeployManifest";
		setProperty(context, key, url);
	}

	/**
	 * @param context
	 *            - application context
	 */
	public static void resetLastPairing(Context context) {
		// Clears the IP and points the port back at the current desktop UDP port, so the pair
		// reads as "no pairing".
		setLastPairingIp(context, null);
		setLastPairingPort(context, getPrimaryDesktopUdpPort(context));
	}

	/**
	 * @param context
	 *            - application context
	 * @return IP address of the last pairing
	 */
	public static String getLastPairingIp(Context context) {
		final String key = "LastPairingIp";
		return getProperty(context, key, null);
	}

	/**
	 * @param context
	 *            - application context
	 * @param ip
	 *            - IP address of the last pairing
	 */
	public static void setLastPairingIp(Context context, String ip) {
		final String key = "LastPairingIp";
		setProperty(context, key, ip);
	}

	/**
	 * @param context
	 *            - application context
	 * @return port of the last pairing
	 */
	public static int getLastPairingPort(Context context) {
		final String key = "LastPairingPort";
		// The default follows the current desktop UDP port; the first read persists it, so later
		// port changes do not alter it.
		return getProperty(context, key, getPrimaryDesktopUdpPort(context));
	}

	/**
	 * @param context
	 *            - application context
	 * @param port
	 *            - port of the last pairing
	 */
	public static void setLastPairingPort(Context context, int port) {
		final String key = "LastPairingPort";
		setProperty(context, key, port);
	}

	/**
	 * @param context
	 *            - application context
	 * @return Primary HTTP port
	 */
	public static int getPrimaryHttpPort(Context context) {
		int result;
		final String key = "PrimaryHttpPort";
		result = getProperty(context, key, DxuConfig.DEVICE_HTTP_PORT);
		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param httpPort
	 *            - Primary HTTP port
	 */
	public static void setPrimaryHttpPort(Context context, int httpPort) {
		final String key = "PrimaryHttpPort";
		setProperty(context, key, httpPort);
	}

	/**
	 * @param context
	 *            - application context
	 * @return Primary device UDP port
	 */
	public static int getPrimaryDeviceUdpPort(Context context) {
		final String key = "PrimaryDeviceUdpPort";
		// Device and desktop UDP ports both default to 3453; they are kept under separate keys so
		// each can be changed alone.
		return getProperty(context, key, DxuConfig.DEVICE_UDP_PORT);
	}

	/**
	 * @param context
	 *            - application context
	 * @param deviceUdpPort
	 *            - Primary device UDP port
	 */
	public static void setPrimaryDeviceUdpPort(Context context, int deviceUdpPort) {
		final String key = "PrimaryDeviceUdpPort";
		setProperty(context, key, deviceUdpPort);
	}

	/**
	 * @param context
	 *            - application context
	 * @return Primary desktop UDP port
	 */
	public static int getPrimaryDesktopUdpPort(Context context) {
		final String key = "PrimaryDesktopUdpPort";
		return getProperty(context, key, DxuConfig.PC_UDP_PORT);
	}

	/**
	 * @param context
	 *            - application context
	 * @param desktopUdpPort
	 *            - Primary desktop UDP port
	 */
	public static void setPrimaryDesktopUdpPort(Context context, int desktopUdpPort) {
		final String key = "PrimaryDesktopUdpPort";
		setProperty(context, key, desktopUdpPort);
	}

	/**
	 * @param context
	 *            - application context
	 * @return Service port
	 */
	public static int getServicePort(Context context) {
		final String key = "ServicePort";
		return getProperty(context, key, DxuConfig.SERVICE_PORT);
	}

	/**
	 * @param context
	 *            - application context
	 * @param servicePort
	 *            - Service port
	 */
	public static void setServicePort(Context context, int servicePort) {
		final String key = "ServicePort";
		setProperty(context, key, servicePort);
	}

	/**
	 * @param context
	 *            - application context
	 * @return VNC Port preference
	 */
	public static int getVNCServerPort(Context context) {
		final String key = "DeviceVncServerPort";
		return getProperty(context, key, DxuConfig.DEVICE_VNC_PORT);
	}

	/**
	 * @param context
	 *            - application context
	 * @param vncport
	 *            - VNC port
	 */
	public static void setVNCServerPort(Context context, int vncport) {
		final String key = "DeviceVncServerPort";
		setProperty(context, key, vncport);
	}

	/**
	 * @param context
	 *            - application context
	 * @return Service preference
	 */
	public static boolean isServiceEnabled(Context context) {

		boolean enabled;

		// enabled by default only below API 28
		if (Build.VERSION.SDK_INT < 28)
			enabled = true;
		else
			enabled = false;

		boolean result = getProperty(context, "ServiceEnabled", enabled);

		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param enabled
	 *            - Service preference
	 */
	public static void setServiceEnabled(Context context, boolean enabled) {
		// The service is started and USB debugging set only on an actual change; setting the same
		// value again has no side effects.
		if (isServiceEnabled(context) != enabled) {
			setProperty(context, "ServiceEnabled", enabled);
			Intent intent = new Intent(context, ClientService.class);
			// Starting the service when it is already running delivers a new start command, which
			// lets it pick up the changed flag.
			context.startService(intent);

			try {
				// A failure to enable USB debugging is ignored; the stored flag has already
				// changed by then.
				new AndroidBooleanEditor("SYSTEM_USB_DEBUGGING", "adb_enabled", true, 1).set(
						new BooleanValue("SYSTEM_USB_DEBUGGING", true));
			} catch (NotSetException nse) {
			}
		}
	}

	/**
	 * @param context
	 *            - application context
	 * @return Checks whether Log File is enabled
	 */
	public static boolean isLogEnabled(Context context) {
		boolean enabled = false;
		boolean result = getProperty(context, "LogEnabled", enabled);
		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param enabled
	 *            - Sets whether user log file is enabled
	 */
	public static void setLogEnabled(Context context, boolean enabled) {
		if (isLogEnabled(context) != enabled) {
			setProperty(context, "LogEnabled", enabled);
		}
	}

	/**
	 * @param context
	 *            - application context
	 * @return Returns Location of log file path
	 */
	public static String getLogFileLocation(Context context) {
		// Once read, the default path is persisted under this key.
		return getProperty(context, "LogFileLocation", getDefaultLogFileLocation(context));
	}

	/**
	 * @param context
	 *            - application context
	 * @param locationPath
	 *            Log File Location
	 */
	public static void setLogFileLocation(Context context, String locationPath) {
		setProperty(context, "LogFileLocation", locationPath);
	}

	/**
	 * @param context
	 *            - application context
	 * @return Default directory storage.
	 */
	public static String getDefaultHomePageLocation(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * @param context
	 *            - application context
	 * @return Default path for create the log file
	 */
	public static String getDefaultLogFileLocation(Context context) {
		// The log file sits in the root of external storage.
		String logFileLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dxu_log.txt";
		return logFileLocation;
	}

	/**
	 * @param context
	 *            - application context
	 * @return Discovery Manager preference
	 */
	public static boolean isDiscoveryManagerEnabled(Context context) {
		boolean result = getProperty(context, "DiscoveryManagerEnabled", true);
		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param enabled
	 *            - Discovery Manager preference
	 */
	public static void setDiscoveryManagerEnabled(Context context, boolean enabled) {
		if (isDiscoveryManagerEnabled(context) != enabled) {
			setProperty(context, "DiscoveryManagerEnabled", enabled);
			Intent intent = new Intent(context, ClientService.class);
			context.startService(intent);
		}
	}

	/**
	 * @param context
	 *            - application context
	 * @return <code>true</code> if the current device's configuration allows
	 *         binary data
	 */
	public static boolean allowBinaryData(Context context) {
		boolean result = getProperty(context, "AllowBinaryData", true);
		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param allow
	 *            - set whether or not binary data is allowed
	 */
	public static void allowBinaryData(Context context, boolean allow) {
		setProperty(context, "AllowBinaryData", allow);
	}

	/**
	 * @param context
	 *            - application context
	 * @return <code>true</code> if authentication is required
	 */
	public static boolean isAuthenticationRequired(Context context) {
		boolean result = getProperty(context, "AuthenticationRequired", false);
		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param required
	 *            - set whether or not authentication is required
	 */
	public static void setAuthenticationRequired(Context context, boolean required) {
		setProperty(context, "AuthenticationRequired", required);
	}

	/**
	 * @param context
	 *            - application context
	 * @return - get the preset username for security
	 */
	public static String getAuthenticationUsername(Context context) {
		return getProperty(context, "AuthenticationUsername", "admin");
	}

	/**
	 * @param context
	 *            - application context
	 * @param username
	 *            - username to set
	 */
	public static void setAuthenticationUsername(Context context, String username) {
		setProperty(context, "AuthenticationUsername", username);
	}

	/**
	 * @param context
	 *            - application context
	 * @return - get the preset password for security
	 */
	public static String getAuthenticationPassword(Context context) {
		// Once read, the default credentials are persisted in the settings file as plain strings.
		return getProperty(context, "AuthenticationPassword", "0000");
	}

	/**
	 * @param context
	 *            - application context
	 * @param password
	 *            - password to set
	 */
	public static void setAuthenticationPassword(Context context, String password) {
		setProperty(context, "AuthenticationPassword", password);
	}

	/**
	 * @param context
	 *            - application context
	 * @return <code>true</code> if deploy is enabled
	 */
	public static boolean isDeployEnabled(Context context) {

		boolean result = getProperty(context, "IsDeployEnabled", true);
		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param enabled
	 *            - <code>true</code> if applications should deploy
	 */
	public static void setDeployEnabled(Context context, boolean enabled) {
		setProperty(context, "IsDeployEnabled", enabled);
	}

	/**
	 * @param context
	 *            - application context
	 * @return <code>true</code> if install is enabled
	 */
	public static boolean isInstallEnabled(Context context) {
		boolean result = getProperty(context, "IsInstallEnabled", true);
		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param enabled
	 *            - <code>true</code> if applications should install
	 */
	public static void setInstallEnabled(Context context, boolean enabled) {
		setProperty(context, "IsInstallEnabled", enabled);
	}

	/**
	 * @param context
	 *            - application context
	 * @return Scan2Pair timeout
	 */
	public static int getScan2PairTimeout(Context context) {
		int result;
		final String key = "Scan2PairTimeout";
		// Timeout in milliseconds; the default is 60000 ms, which is 60 seconds.
		result = getProperty(context, key, 60000);
		return result;
	}

	/**
	 * @param context
	 *            - application context
	 * @param scan2PairTimeout
	 *            - Scan2Pair timeout
	 */
	public static void setScan2PairTimeout(Context context, int scan2PairTimeout) {
		final String key = "Scan2PairTimeout";
		setProperty(context, key, scan2PairTimeout);
	}

	public static boolean isFirstLaunch(Context context) {
		final String key = "FIRST_LAUNCH";
		// Returns true until markFirstLaunch stores false.
		return getProperty(context, key, true);
	}

	public static void markFirstLaunch(Context context) {
		final String key = "FIRST_LAUNCH";
		setProperty(context, key, false);
	}

	public static boolean isFirstBoot(Context context) {
		final String key = "FIRST_BOOT";
		return getProperty(context, key, true);

	}

	public static void markFirstBoot(Context context) {

		final String key = "FIRST_BOOT";
		setProperty(context, key, false);

	}

	public static void markEnterpriseResetStart(Context context) {

		final String key = "ENTERPRISE_RESET";
		// Set at the start of an enterprise reset and cleared at its end, so a true value read
		// later shows a reset that did not finish.
		setProperty(context, key, true);

	}

	public static void markEnterpriseResetFinish(Context context) {

		final String key = "ENTERPRISE_RESET";
		setProperty(context, key, false);

	}

	public static boolean isEnterpriseReset(Context context) {

		final String key = "ENTERPRISE_RESET";
		return getProperty(context, key, false);

	}

	/**
	 * Enable/disable the usage of custom home page.
	 *
	 * @param enable
	 *            Enable controlled usage.
	 */
	public static void customHomePageEnabled(Context context, Boolean enable) {

		// A null Boolean here fails on unboxing with a NullPointerException.
		setProperty(context, "CustomHomePage", enable);

	}

	/**
	 * Is the controlled usage enabled.
	 *
	 * @return The controlled usage.
	 */
	public static boolean customHomePageEnabled(Context context) {
		return getProperty(context, "CustomHomePage", false);
	}

	/**
	 * Set the file for the home page.
	 *
	 * @param filePath
	 *            The file path.
	 */
	public static void customHomePageFilePath(Context context, String filePath) {
		setProperty(context, "CustomHomePageFilePath", filePath);
	}

	/**
	 * Get the file for the home page.
	 *
	 * @return The file path.
	 */
	public static String customHomePageFilePath(Context context) {
		return getProperty(context, "CustomHomePageFilePath", getDefaultHomePageLocation(context));
	}

	/**
	 * @param context
	 *            - application context
	 * @param enable
	 *            - VNC status to set
	 */
	public static void setEnableVNC(Context context, boolean enable) {
		setProperty(context, "EnableVNC", enable);

	}

	/**
	 * @param context
	 *            - application context
	 * @return - get VNC status
	 */
	public static boolean getEnableVNC(Context context) {
		return getProperty(context, "EnableVNC", true);
	}

	/**
	 * @param context
	 *            - application context
	 * @param pass
	 *            - VNC password
	 */
	public static void setVNCPassword(Context context, String pass) {

		setProperty(context, "EncryptedVNCPassword", pass);

	}

	/**
	 * @param context
	 *            - application context
	 * @return - get VNC password
	 */
	public static String getVNCPassword(Context context) {

		return getProperty(context, "EncryptedVNCPassword", null);
	}

	/**
	 * Set the boolean flag for binary data value changed.
	 */
	public static void setBinaryDataValueChanged(Context context, boolean binaryDataValueChanged) {

		setProperty(context, "isBinaryDataValueChanged", binaryDataValueChanged);
	}

	/**
	 * Get the boolean flag for binary data value changed.
	 */
	public static boolean getBinaryDataValueChanged(Context context) {

		return getProperty(context, "isBinaryDataValueChanged", false);

	}

	/**
	 * Set the boolean flag for pairing.
	 */
	public static void setWaitingForPairing(Context context, boolean waitingForPairing) {

		setProperty(context, "waitingForPairing", waitingForPairing);
	}

	/**
	 * Get the boolean flag for pairing.
	 */
	public static boolean isWaitingForPairing(Context context) {

		return getProperty(context, "waitingForPairing", false);

	}

	public static boolean isAdminEnabled(Context context) {
		final String key = "adminEnabled";
		return getProperty(context, key, false);
	}

	public static void setAdminEnabled(Context context, boolean enabled) {

		final String key = "adminEnabled";
		// The flag is stored before the device owner call, so it keeps the new value even if that
		// call fails.
		setProperty(context, key, enabled);
		if (enabled) {
			DAR.confirmDeviceOwner(context);
		} else {
			DAR.disableDeviceOwner(context);
		}
	}

	public static boolean isLockscreenEnabled(Context context) {

		// Below API 23 the lock screen is reported as enabled without querying the platform.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}

		boolean disabled;

		try {
			// The lock screen state is read by reflection through an internal platform class for
			// user 0.
			Class<?> clazzLockPatternUtils = Class.forName("com.android.internal.widget.LockPatternUtils");
			Constructor<?> lockPatternUtilsConstructor = clazzLockPatternUtils.getConstructor(Context.class);
			final Object lpu = lockPatternUtilsConstructor.newInstance(context);
			final Method isLockScreenDisabledMethod = lpu.getClass().getMethod("isLockScreenDisabled", Integer.TYPE);

			disabled = (Boolean) isLockScreenDisabledMethod.invoke(lpu, 0);

		} catch (Exception e) {

			// If the reflective call fails for any reason, the lock screen is reported as enabled.
			return true;
		}

		return !disabled;
	}

	public static void setLockscreenEnabled(Context context, boolean enabled) throws NotSetException {

		if (Build.VERSION.SDK_INT < 23) {

			throw new NotSetException("Disabling lock screen is not supported on Android 4.4 devices.");
		}

		try {
			Class<?> clazzLockPatternUtils = Class.forName("com.android.internal.widget.LockPatternUtils");
			Constructor<?> lockPatternUtilsConstructor = clazzLockPatternUtils.getConstructor(Context.class);
			final Object lpu = lockPatternUtilsConstructor.newInstance(context);
			final Method isSecureMethod = lpu.getClass().getMethod("isSecure", Integer.TYPE);
			final Method setLockScreenDisabledMethod = lpu.getClass().getMethod("setLockScreenDisabled",
					boolean.class, Integer.TYPE);

			// a secure lock screen can not be disabled
			if (enabled == false) {
				if ((Boolean) isSecureMethod.invoke(lpu, 0)) {
					throw new Exception();
				}
			}

			setLockScreenDisabledMethod.invoke(lpu, !enabled, 0);

		} catch (Exception e) {

			// Every failure, including the secure-lock refusal, becomes the same NotSetException
			// without a message.
			throw new NotSetException();
		}
	}

}
