package com.belnozo.dxu;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.belnozo.dxu.utility.Logger;

/**
 * Device admin receiver through which DXU, as device owner, sets the lock screen's password type.
 */
public class DAR extends DeviceAdminReceiver {

	private static DevicePolicyManager getPolicyManager(Context context) {
		return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	private static ComponentName getComponent(Context context) {
		return new ComponentName(context, DAR.class);
	}

	public static boolean isDeviceOwner(Context context) {
		return getPolicyManager(context).isDeviceOwnerApp(context.getPackageName());
	}

	/**
	 * Makes DXU the device owner unless it already is (hidden calls, open to the system uid).
	 *
	 * @return whether DXU is the device owner
	 */
	public static boolean confirmDeviceOwner(Context context) {
		if (!isDeviceOwner(context)) {
			final DevicePolicyManager manager = getPolicyManager(context);
			try {
				DevicePolicyManager.class.getMethod("setActiveAdmin", ComponentName.class, boolean.class)
						.invoke(manager, getComponent(context), true);
				DevicePolicyManager.class.getMethod("setDeviceOwner", ComponentName.class)
						.invoke(manager, getComponent(context));
			} catch (Exception e) {
				Logger.logError(e);
			}
		}
		return isDeviceOwner(context);
	}

	public static void disableDeviceOwner(Context context) {
		if (isDeviceOwner(context))
			getPolicyManager(context).clearDeviceOwnerApp(context.getPackageName());
	}

	/**
	 * Sets the lock screen's password quality (DevicePolicyManager.PASSWORD_QUALITY_*).
	 */
	public static void setPwType(Context context, int quality) {
		getPolicyManager(context).setPasswordQuality(getComponent(context), quality);
	}
}
