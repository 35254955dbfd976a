/*
 * Static helpers for runtime permissions and for the write-settings grant. unlocked checks that
 * every listed permission is held, unlock requests only the missing ones, and granted checks a
 * result array such as the one returned for that request. Below API 23 nothing is checked, so
 * unlocked reports true and unlock requests nothing. isSystemApp compares this package's first
 * signing certificate with that of the "android" platform package.
 */
package com.belnozo.dxu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

public final class Permissions {

	@RequiresApi (api = Build.VERSION_CODES.M)
	public static boolean canWrite (Context context) {
		return Settings.System.canWrite (context);
	}

	@RequiresApi (api = Build.VERSION_CODES.M)
	public static void requestWrite (Context context) {
		// Opens the system screen where the user lets this package modify system settings; no
		// result comes back here, so canWrite must be checked again afterwards.
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}
	
	public static boolean unlocked (Activity activity, String[] permissions) {
		// An empty array yields true; the first missing permission ends the loop.
		boolean result = true;
		for (String item : permissions) {
			if (Build.VERSION.SDK_INT >= 23) {
				if (activity.checkSelfPermission(item) != 
						PackageManager.PERMISSION_GRANTED) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	public static void unlock (
				Activity activity, 
				String[] permissions, 
				int requestCode) {
		List<String> grant = new ArrayList<String>();
		
		for (String item : permissions) {
			if (Build.VERSION.SDK_INT >= 23) {
				if (activity.checkSelfPermission(item) != 
						PackageManager.PERMISSION_GRANTED) {
					grant.add(item);
				}
			}
		}
		
		if (grant.isEmpty()) 
			return;
		
		if (Build.VERSION.SDK_INT >= 23) {
			// requestCode is handed back with the answer so the activity can match it to this
			// request.
			activity.requestPermissions (grant.toArray(new String[0]), 
					requestCode);
		}
	}

	public static boolean granted (
				String[] permissions, 
				int[] grantResults) {
		// An empty result, which is what arrives when the request was interrupted, counts as not
		// granted; otherwise every entry must be granted, and the permissions array itself is not
		// consulted.
		if (grantResults.length <= 0) 
			return false;
		
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	@SuppressLint ("PackageManagerGetSignatures")
	public static boolean isSystemApp (Context context) {
		boolean isInSystemPartition= false;
		try {
			String packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			
			PackageInfo pInfo = pm.getPackageInfo(packageName, 
								PackageManager.GET_SIGNATURES);
			PackageInfo sys = pm.getPackageInfo("android", 
								PackageManager.GET_SIGNATURES);
			
			if (pInfo != null && pInfo.signatures != null) {
				// Only the first certificate of each package is compared; a NameNotFoundException
				// leaves the result false.
				if (sys.signatures[0].equals(pInfo.signatures[0])) {
					isInSystemPartition = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return isInSystemPartition;
	}
}
