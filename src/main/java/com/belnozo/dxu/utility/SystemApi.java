package com.belnozo.dxu.utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belnozo.dxu.model.Config;
import com.belnozo.savetostorage.Utility;

/**
 * Calls that need the system's rights: the configurations kept on the enterprise partition and package installs.
 */
public class SystemApi {

	private static final String ENTERPRISE_CONFIGURATION = "/enterprise/Configuration.dxu";
	private static final String BOOT_CONFIGURATION = "/enterprise/boot.dxu";
	/** PackageManager.INSTALL_REPLACE_EXISTING */
	private static final int INSTALL_REPLACE_EXISTING = 2;

	public static String getConfigurationFromBoot() {
		FileInputStream in = null;
		try {
			in = new FileInputStream(BOOT_CONFIGURATION);
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			Utility.copy(in, out, 4096);
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.logError(e);
			return "";
		} finally {
			Util.close(in);
		}
	}

	public static String getConfigurationFromEnterprise() {
		return Config.getConfigurationFromEnterprise();
	}

	public static void saveConfigurationToEnterprise(String xml) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(ENTERPRISE_CONFIGURATION);
			writer.write(xml);
		} catch (IOException e) {
			Logger.logError(e);
		} finally {
			Util.close(writer);
		}
	}

	/**
	 * Asks the package manager to install the APK, replacing an installed one; the observer gets the outcome
	 * (1 = success).
	 *
	 * @return true when the install was issued
	 */
	public static boolean installApk(Context context, String apkPath, IPackageInstallObserver observer) {
		try {
			final PackageManager pm = context.getPackageManager();
			final Method install = pm.getClass().getMethod("installPackage", Uri.class, IPackageInstallObserver.class,
					int.class, String.class);
			install.invoke(pm, Uri.fromFile(new File(apkPath)), observer, INSTALL_REPLACE_EXISTING, context.getPackageName());
			return true;
		} catch (Exception e) {
			Logger.logError(e);
			return false;
		}
	}
}
