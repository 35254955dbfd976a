/*
 * Activity that loads the settings headers from an XML resource and allows only the three listed
 * settings fragments to be opened through it.
 */
package com.belnozo.dxu.menu;

import android.preference.PreferenceActivity;

import com.belnozo.dxu.R;

import java.util.List;

public class MainMenu extends PreferenceActivity
{
	@Override
	public void onBuildHeaders(List<Header> target)
	{
		loadHeadersFromResource(R.xml.preference_header, target);
	}

	@Override
	protected boolean isValidFragment(String fragmentName)
	{
		return (fragmentName.equals("com.belnozo.dxu.menu.AdvanceSettings")
				|| fragmentName.equals("com.belnozo.dxu.menu.GeneralSettings")
				|| fragmentName.equals("com.belnozo.dxu.menu.VersionInfo"));
	}

}
