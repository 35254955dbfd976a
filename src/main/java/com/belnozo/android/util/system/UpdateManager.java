/*
 * Asks an external system-update service to act on a file by sending an explicit Intent. The
 * intent carries the action, absolute path, reset type and force flag as extras. apply returns
 * true only when startService finds the service; a missing service and a denied start both yield
 * false, and only the latter is logged.
 */
package com.belnozo.android.util.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belnozo.android.util.log.Logger;

import java.io.File;

public class UpdateManager {

	private static final String TAG = UpdateManager.class.getSimpleName();

	private static final Logger LOGGER = new Logger(TAG);
	
	private static final String PACKAGE_NAME = "com.belnozo.systemupdate";
	private static final String CLASS_NAME = PACKAGE_NAME + ".SystemUpgradeService";

	/**
	 * Integer codes sent as the "action" extra; the RESET_TYPE_ and FORCE_UPDATE_ groups below
	 * fill "reset" and "force_update", and apply passes them on without checking their range.
	 */
	public static final int ACTION_VERIFY_SIGN = 1;
	public static final int ACTION_INSTALL_UPDATE_QUERY = 2;

	public static final int RESET_TYPE_NONE = 0;
	public static final int RESET_TYPE_FACTORY = 1;
	public static final int RESET_TYPE_ENTERPRISE = 2;

	public static final int FORCE_UPDATE_NONE = 0;
	public static final int FORCE_UPDATE_TRUE = 1;

	private final Context _context;

	public UpdateManager(Context context) {
		_context = context;
	}

	public boolean apply(File file, int action, int reset, int force) {
		Intent intent = new Intent();
		// The explicit component means only that service class receives the intent; startService
		// returns null when that package isn't installed.
		intent.setComponent(new ComponentName(PACKAGE_NAME, CLASS_NAME));
		intent.putExtra("action", action);
		intent.putExtra("path", file.getAbsolutePath());
		intent.putExtra("reset", reset);
		intent.putExtra("force_update", force);

		try {
			// A null result means no matching service was found, which falls through to false.
			if (_context.startService(intent) != null) {
				return true;
			}
		} catch (SecurityException exception) {
			LOGGER.e("security exception", exception);
		}

		return false;
	}
}
