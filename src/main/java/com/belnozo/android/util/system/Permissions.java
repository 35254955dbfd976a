/*
 * Static helpers for the Android permission flow. They check and request the write-settings
 * permission, check an activity's runtime permissions, and request only the ones still missing.
 * They also evaluate the grant results delivered back. The expected order is unlocked or unlock
 * from an activity, then granted inside onRequestPermissionsResult with the same request code. Two
 * further checks decide whether the app shares the platform's signing certificate or runs under
 * the system UID.
 */
package com.belnozo.android.util.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility to manipulate Android permissions from a {@link Context} or an
 * {@link Activity}.
 */
public final class Permissions {
	/** The Android system user identification. */
	private static final int SYSTEM_UID = 1000;
	
	/**
	 * Checks whether the current package is allowed to modify the
	 * system's settings data.
	 *
	 * @param context The application context.
	 *
	 * @return
	 *  <code>true</code> if the current package is allowed to write to
	 *  the settings, <code>false</code> otherwise.
	 */
	public static boolean canWrite(Context context) {
		return Settings.System.canWrite(context);
	}
	
	/**
	 * Requests permission to modify the system's settings data.
	 *
	 * @param context The application context.
	 */
	public static void requestWrite(Context context) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		// The package URI points the settings screen at this app rather than at the generic list
		// of apps.
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		// No new-task flag is added, so callers need a context that can start an activity
		// directly, such as an Activity.
		context.startActivity(intent);
	}
	
	/**
	 * Checks whether the Android permissions are unlocked or not for the
	 * specified <code>activity</code>.
	 *
	 * @param activity The activity.
	 * @param permissions The list of permissions to check.
	 *
	 * @return
	 *  <code>true</code> if all permissions are unlocked,
	 *  <code>false</code> otherwise.
	 */
	public static boolean unlocked(Activity activity, String[] permissions) {
		// An empty array yields true, since there is nothing left to grant.
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Unlocks the Android permissions for the specified <code>activity</code>.
	 * Access to these permissions will trigger an asynchronous request for
	 * the user's permission.
	 *
	 * @param activity The activity.
	 * @param permissions The list of permissions to unlock.
	 * @param request The request code that will be passed back to
	 *  {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
	 */
	public static void unlock(Activity activity, String[] permissions, int request) {
		List<String> requests = new ArrayList<String>();

		// Only missing permissions are requested, so the later grant results cover this subset,
		// not the whole input array.
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requests.add(permission);
			}
		}
		
		// Nothing is requested when every permission is already held, so
		// onRequestPermissionsResult is not called for this request code in that case.
		if (requests.isEmpty() == true) {
			return;
		}
		
		activity.requestPermissions(requests.toArray(new String[0]), request);
	}
	
	/**
	 * Checks whether all the permissions were granted or not.
	 *
	 * @param permissions The list of permissions.
	 * @param grantResults	The list of grant results.
	 *
	 * @return
	 *  <code>true</code> if every permission is granted, <code>false</code>
	 *  otherwise.
	 */
	public static boolean granted(String[] permissions, int[] grantResults) {
		// An empty result array counts as not granted, so a request that returns no results never
		// reads as success.
		if (grantResults.length <= 0) {
			return false;
		}
		
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Checks whether the application runs with Android system permissions.
	 *
	 * @param context The application context.
	 *
	 * @return
	 *  <code>true</code> if the application is signed with the Android system
	 *  keys, <code>false</code> otherwise.
	 */
	@SuppressLint("PackageManagerGetSignatures")
	public static boolean isSystemApp(Context context) {
		boolean result;
		
		try {
			String packageName = context.getPackageName();
			PackageManager manager = context.getPackageManager();
			PackageInfo appInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			PackageInfo platformInfo = manager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
			
			// Compares only the first signature of each package; the app counts as a system app
			// when it matches the certificate of the "android" platform package.
			result = appInfo != null && appInfo.signatures != null && platformInfo.signatures[0].equals(appInfo.signatures[0]);
		} catch (PackageManager.NameNotFoundException exception) {
			// A package that cannot be found is treated as not a system app rather than reported
			// as an error.
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Checks whether the application runs with the Android system user
	 * identification.
	 *
	 * @return <code>true</code> if the current user identification is the
	 * system one, <code>false</code> otherwise.
	 */
	public static boolean isSystemUid() {
		return android.os.Process.myUid() == SYSTEM_UID;
	}
}
