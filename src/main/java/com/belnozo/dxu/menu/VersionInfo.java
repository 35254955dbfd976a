/*
 * Shows the app's version in a read-only settings entry. getVersion asks the package manager for
 * the version name and puts a string resource in front of it, falling back to another resource if
 * the lookup throws.
 */
package com.belnozo.dxu.menu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.R;

public class VersionInfo extends PreferenceFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.version_info);

		info = (EditTextPreference) getPreferenceScreen().findPreference("Version");
		info.setText(getVersion(DXUApp.getContext()));
		info.setSummary(getVersion(DXUApp.getContext()));

		// Disabling the entry stops the version text from being edited; the summary still shows
		// it.
		info.setEnabled(false);
	}

	private static String getVersion(Context context)
	{
		String versionName;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = context.getString(R.string.version) + " " + packageInfo.versionName;
		}
		catch (Exception ex)
		{
			// Any exception, including the package name not being found, produces this fixed
			// resource string instead of a version.
			versionName = context.getString(R.string.DataLogic_Version_Name);
		}

		return versionName;
	}


	private EditTextPreference info;
}
