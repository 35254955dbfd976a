/*
 * Manages other applications for the stager: reads package names and versions from archives,
 * installs and uninstalls packages through the hidden PackageManager calls (blocking until the
 * package manager reports the result), grants runtime permissions, hides the launcher entry,
 * launches packages or intent URIs, sets or clears preferred activities, makes a device admin the
 * device owner or drops it again, and runs shell commands. Most of these need the system UID or
 * the platform signature; a refused call is logged and reported as false.
 */
package com.belnozo.android.util.system;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;

import com.belnozo.android.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ApplicationManager {

	private static final String TAG = ApplicationManager.class.getSimpleName();

	private static final Logger LOGGER = new Logger(TAG);

	/**
	 * Result codes of the hidden observers: PackageManager.INSTALL_SUCCEEDED and
	 * PackageManager.DELETE_SUCCEEDED.
	 */
	private static final int INSTALL_SUCCEEDED = 1;
	private static final int DELETE_SUCCEEDED = 1;

	private final Context _context;
	private final PackageManager _packageManager;

	public ApplicationManager(Context context) {
		_context = context;
		_packageManager = context.getPackageManager();
	}

	/**
	 * Returns the package name declared by the archive, or null when the file is missing or is
	 * not a readable package.
	 */
	public String getPackageName(File apk) {
		PackageInfo info = _packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), 0);

		return info != null ? info.packageName : null;
	}

	/**
	 * Compares the version code of the archive with the one of the installed package: negative
	 * when the archive is older, 0 when equal, positive when newer or when the package is not
	 * installed (so that only a real downgrade reads as negative), and 0 for an unreadable
	 * archive.
	 */
	@SuppressWarnings("deprecation")
	public int comparePackageVersion(File apk) {
		PackageInfo archive = _packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), 0);

		if (archive == null) {
			return 0;
		}

		try {
			PackageInfo installed = _packageManager.getPackageInfo(archive.packageName, 0);

			return Integer.compare(archive.versionCode, installed.versionCode);
		} catch (PackageManager.NameNotFoundException exception) {
			return 1;
		}
	}

	/**
	 * Tells whether the package is part of the system image; an unknown package is not.
	 */
	public boolean isPreinstalled(String packageName) {
		try {
			ApplicationInfo info = _packageManager.getApplicationInfo(packageName, 0);

			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException exception) {
			return false;
		}
	}

	/**
	 * Uninstalls the package with the hidden PackageManager.deletePackage and waits for its
	 * observer; flags are the hidden PackageManager.DELETE_* values (2 = DELETE_ALL_USERS).
	 */
	public boolean uninstall(String packageName, int flags) {
		final int[] result = { 0 };
		final CountDownLatch done = new CountDownLatch(1);

		IPackageDeleteObserver observer = new IPackageDeleteObserver.Stub() {
			@Override
			public void packageDeleted(String name, int returnCode) {
				result[0] = returnCode;
				done.countDown();
			}
		};

		try {
			// deletePackage is hidden from the public API, hence the reflection
			Method method = PackageManager.class.getMethod("deletePackage", String.class, IPackageDeleteObserver.class, int.class);
			method.invoke(_packageManager, packageName, observer, flags);

			done.await();
		} catch (InterruptedException exception) {
			LOGGER.w("interrupted while uninstalling '%s'", packageName);
			// Keeps the interrupt for the caller's loop, which checks it at its next sleep.
			Thread.currentThread().interrupt();
			return false;
		} catch (ReflectiveOperationException exception) {
			LOGGER.e("reflective operation exception", exception);
			return false;
		}

		if (result[0] != DELETE_SUCCEEDED) {
			LOGGER.w("uninstalling '%s' failed with code %d", packageName, result[0]);
			return false;
		}

		return true;
	}

	/**
	 * Installs the archive with the hidden PackageManager.installPackage and waits for its
	 * observer; flags are the hidden PackageManager.INSTALL_* values (82 = REPLACE_EXISTING |
	 * INTERNAL | ALL_USERS) and installerPackageName is recorded as the package's installer.
	 */
	public boolean install(Uri apk, int flags, String installerPackageName) {
		final int[] result = { 0 };
		final CountDownLatch done = new CountDownLatch(1);

		IPackageInstallObserver observer = new IPackageInstallObserver.Stub() {
			@Override
			public void packageInstalled(String name, int returnCode) {
				result[0] = returnCode;
				done.countDown();
			}
		};

		try {
			// installPackage is hidden from the public API, hence the reflection
			Method method = PackageManager.class.getMethod("installPackage", Uri.class, IPackageInstallObserver.class, int.class, String.class);
			method.invoke(_packageManager, apk, observer, flags, installerPackageName);

			done.await();
		} catch (InterruptedException exception) {
			LOGGER.w("interrupted while installing '%s'", apk);
			Thread.currentThread().interrupt();
			return false;
		} catch (ReflectiveOperationException exception) {
			LOGGER.e("reflective operation exception", exception);
			return false;
		}

		if (result[0] != INSTALL_SUCCEEDED) {
			LOGGER.w("installing '%s' failed with code %d", apk, result[0]);
			return false;
		}

		return true;
	}

	/**
	 * Grants every dangerous permission the package requests. Before runtime permissions existed
	 * (API 23) they were granted at install time, so there is nothing to do. A single refused
	 * grant makes the result false, while the remaining ones are still granted.
	 */
	public boolean grantAll(String packageName) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		PackageInfo info;

		try {
			info = _packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException exception) {
			LOGGER.e("name not found exception", exception);
			return false;
		}

		if (info.requestedPermissions == null) {
			return true;
		}

		Method method;

		try {
			// grantRuntimePermission is hidden from the public API, hence the reflection
			method = PackageManager.class.getMethod("grantRuntimePermission", String.class, String.class, UserHandle.class);
		} catch (NoSuchMethodException exception) {
			LOGGER.e("no such method exception", exception);
			return false;
		}

		boolean result = true;

		for (String permission : info.requestedPermissions) {
			try {
				PermissionInfo permissionInfo = _packageManager.getPermissionInfo(permission, 0);

				// Only dangerous permissions are granted at run time; the others are not grantable.
				if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) != PermissionInfo.PROTECTION_DANGEROUS) {
					continue;
				}

				method.invoke(_packageManager, packageName, permission, Process.myUserHandle());
			} catch (PackageManager.NameNotFoundException exception) {
				// A permission no package defines can't be granted and is skipped.
				LOGGER.w("unknown permission '%s' requested by '%s'", permission, packageName);
			} catch (ReflectiveOperationException exception) {
				LOGGER.e("reflective operation exception", exception);
				result = false;
			}
		}

		return result;
	}

	/**
	 * Hides the package's launcher activities by disabling them, or shows them again by putting
	 * them back to their manifest state. The application keeps running. Returns false when the
	 * package has no launcher activity or the change is refused.
	 */
	@SuppressWarnings("deprecation")
	public boolean setLauncherVisibility(String packageName, boolean hide) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);

		// Disabled components are included, otherwise a hidden entry could never be shown again.
		List<ResolveInfo> infos = _packageManager.queryIntentActivities(intent, PackageManager.GET_DISABLED_COMPONENTS);

		if (infos.isEmpty()) {
			LOGGER.w("package '%s' has no launcher activity", packageName);
			return false;
		}

		int state = hide ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;

		try {
			for (ResolveInfo info : infos) {
				ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);

				_packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
			}
		} catch (SecurityException exception) {
			LOGGER.e("security exception", exception);
			return false;
		}

		return true;
	}

	/**
	 * Starts the package's launch activity in a new task with the extras.
	 */
	public boolean launch(String packageName, Bundle extras) {
		Intent intent = _packageManager.getLaunchIntentForPackage(packageName);

		if (intent == null) {
			LOGGER.w("package '%s' has no launch intent", packageName);
			return false;
		}

		intent.putExtras(extras);

		return start(intent);
	}

	/**
	 * Starts the activity an "intent:" or "android-app://" URI describes, in a new task.
	 * allowUnsafe is passed to Intent.parseUri as URI_ALLOW_UNSAFE, which lets the URI carry
	 * unsafe parts such as a selector's data; the callers pass false.
	 */
	public boolean launch(String intentUri, boolean allowUnsafe) {
		int flags = Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME;

		if (allowUnsafe) {
			flags |= Intent.URI_ALLOW_UNSAFE;
		}

		try {
			return start(Intent.parseUri(intentUri, flags));
		} catch (URISyntaxException exception) {
			LOGGER.e("uri syntax exception", exception);
		}

		return false;
	}

	/**
	 * Makes the activity (class name, absolute or starting with '.', of the component package)
	 * the preferred one for the main action with the given categories, for example
	 * "android.intent.category.HOME|android.intent.category.DEFAULT" for the home screen. A
	 * preference another package holds for the same intent is left alone; clearPreferredActivities
	 * removes it.
	 */
	public boolean becomePreferredActivity(String component, String activityName, String[] categories) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);

		for (String category : categories) {
			intent.addCategory(category);
			filter.addCategory(category);
		}

		ComponentName preferred = ComponentName.createRelative(component, activityName);
		List<ResolveInfo> infos = _packageManager.queryIntentActivities(intent, 0);
		ComponentName[] set = new ComponentName[infos.size()];
		boolean found = false;
		int bestMatch = 0;

		// The preference is recorded against the set of activities that answer the intent now,
		// with the best match level among them, as the platform's chooser does.
		for (int index = 0; index < set.length; index++) {
			ResolveInfo info = infos.get(index);

			set[index] = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			found |= set[index].equals(preferred);

			if (info.match > bestMatch) {
				bestMatch = info.match;
			}
		}

		if (!found) {
			LOGGER.w("activity '%s' does not answer the intent", preferred.flattenToShortString());
			return false;
		}

		try {
			_packageManager.addPreferredActivity(filter, bestMatch, set, preferred);
		} catch (SecurityException exception) {
			LOGGER.e("security exception", exception);
			return false;
		}

		return true;
	}

	/**
	 * Drops every preferred activity the package (component) holds.
	 */
	public boolean clearPreferredActivities(String component) {
		try {
			_packageManager.clearPackagePreferredActivities(component);
		} catch (SecurityException exception) {
			LOGGER.e("security exception", exception);
			return false;
		}

		return true;
	}

	/**
	 * Activates the device admin receiver given as "package/class" (class absolute or starting
	 * with '.') and makes its package the device owner, through the hidden
	 * DevicePolicyManager.setActiveAdmin and setDeviceOwner. The platform accepts a device owner
	 * only while none is set and the device is not yet provisioned.
	 */
	public boolean own(String component) {
		ComponentName admin = ComponentName.unflattenFromString(component);

		if (admin == null) {
			LOGGER.w("invalid component '%s'", component);
			return false;
		}

		DevicePolicyManager manager = (DevicePolicyManager) _context.getSystemService(Context.DEVICE_POLICY_SERVICE);

		try {
			// setActiveAdmin and setDeviceOwner are hidden from the public API, hence the reflection
			Method setActiveAdmin = DevicePolicyManager.class.getMethod("setActiveAdmin", ComponentName.class, boolean.class);
			setActiveAdmin.invoke(manager, admin, true);

			Object result;

			try {
				// API 24 and later name the owner by its receiver
				result = DevicePolicyManager.class.getMethod("setDeviceOwner", ComponentName.class).invoke(manager, admin);
			} catch (NoSuchMethodException exception) {
				// before API 24 by its package
				result = DevicePolicyManager.class.getMethod("setDeviceOwner", String.class).invoke(manager, admin.getPackageName());
			}

			return Boolean.TRUE.equals(result);
		} catch (ReflectiveOperationException exception) {
			LOGGER.e("reflective operation exception", exception);
		}

		return false;
	}

	/**
	 * Undoes own: clears the device owner when it is the component's package, then deactivates
	 * the admin receiver. A receiver that was not active counts as done.
	 */
	public boolean disown(String component) {
		ComponentName admin = ComponentName.unflattenFromString(component);

		if (admin == null) {
			LOGGER.w("invalid component '%s'", component);
			return false;
		}

		DevicePolicyManager manager = (DevicePolicyManager) _context.getSystemService(Context.DEVICE_POLICY_SERVICE);

		try {
			// The platform refuses to remove an admin that is still the device owner.
			if (manager.isDeviceOwnerApp(admin.getPackageName())) {
				manager.clearDeviceOwnerApp(admin.getPackageName());
			}

			if (manager.isAdminActive(admin)) {
				manager.removeActiveAdmin(admin);
			}
		} catch (SecurityException exception) {
			LOGGER.e("security exception", exception);
			return false;
		}

		return true;
	}

	/**
	 * Runs the command (program and arguments, no shell parsing) and waits for it; its output is
	 * logged line by line. Success means exit code 0.
	 */
	public static boolean shell(String[] argv) {
		try {
			java.lang.Process process = new ProcessBuilder(argv).redirectErrorStream(true).start();

			// The output is read to its end before waiting, so a full pipe can't stall the command.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;

				while ((line = reader.readLine()) != null) {
					LOGGER.d("%s", line);
				}
			}

			int code = process.waitFor();

			if (code != 0) {
				LOGGER.w("'%s' exited with code %d", argv[0], code);
			}

			return code == 0;
		} catch (IOException exception) {
			LOGGER.e("i/o exception", exception);
		} catch (InterruptedException exception) {
			LOGGER.w("interrupted while running '%s'", argv[0]);
			Thread.currentThread().interrupt();
		}

		return false;
	}

	private boolean start(Intent intent) {
		// The context may be the application's, which can start activities only in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			_context.startActivity(intent);
		} catch (ActivityNotFoundException exception) {
			LOGGER.e("activity not found exception", exception);
			return false;
		} catch (SecurityException exception) {
			LOGGER.e("security exception", exception);
			return false;
		}

		return true;
	}
}
