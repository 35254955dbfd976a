/*
 * Builds the general settings screen from an XML preference resource and binds each preference to
 * a value in LocalStorage. onCreate looks up each preference by key, seeds its checked state or
 * text from storage, and attaches a change listener that writes the new value back; the logging
 * listeners also pass the new state and path to Logger. While the stored service flag is on, every
 * option except the service checkbox itself is disabled, and the service listener applies that
 * rule again each time the box is toggled. The log path and custom home page path fields are also
 * gated by their own checkboxes.
 */
package com.belnozo.dxu.menu;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.R;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;

/**
 * Preference fragment whose fields hold the preferences found in onCreate, so that the change
 * listeners can reach their sibling preferences later.
 */
public class GeneralSettings extends PreferenceFragment
{
	/**
	 * Each field is assigned once in onCreate. Listeners created early in that method use fields
	 * assigned further down, which works because listeners fire only after onCreate has finished
	 * and the user edits a value.
	 */
	private EditTextPreference logFileLocation;
	private EditTextPreference userName;
	private EditTextPreference password;
	private EditTextPreference vncPassword;
	private CheckBoxPreference isServiceEnabled;
	private CheckBoxPreference isAuthemticationRequired;
	private CheckBoxPreference enableDiscoveryManager;
	private CheckBoxPreference enableLog;
	private CheckBoxPreference isDeployEnabled;
	private CheckBoxPreference isInstallEnabled;
	private CheckBoxPreference binaryData;
	private CheckBoxPreference customHomePage;
	private EditTextPreference customHomePagePath;
	private CheckBoxPreference enableVNC;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.genaral_settings);
		PreferenceScreen preferenceScreen = getPreferenceScreen();

		//Service
		isServiceEnabled = (CheckBoxPreference) preferenceScreen.findPreference("EnableService");
		// The key must match one in the XML resource, since the looked-up preference is used
		// straight away without a null check.
		isServiceEnabled.setChecked(LocalStorage.isServiceEnabled(getActivity()));

		isServiceEnabled.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// CheckBoxPreference passes its new state as a Boolean, so toString followed by
				// parseBoolean gives back true or false.
				boolean isChecked = Boolean.parseBoolean(newValue.toString());

				LocalStorage.setServiceEnabled(getActivity(), isChecked);

				// Turning the service on locks all thirteen other options while the flag stays on;
				// turning it off unlocks them, apart from the two gated fields handled just below.
				enableDiscoveryManager.setEnabled(!isChecked);
				logFileLocation.setEnabled(!isChecked);
				isAuthemticationRequired.setEnabled(!isChecked);
				userName.setEnabled(!isChecked);
				password.setEnabled(!isChecked);
				isDeployEnabled.setEnabled(!isChecked);
				isInstallEnabled.setEnabled(!isChecked);
				enableLog.setEnabled(!isChecked);
				binaryData.setEnabled(!isChecked);
				customHomePage.setEnabled(!isChecked);
				customHomePagePath.setEnabled(!isChecked);
				enableVNC.setEnabled(!isChecked);
				vncPassword.setEnabled(!isChecked);

				// When the service is turned off, the path field follows the stored custom home
				// page flag rather than staying enabled, matching the rule used at start-up. The
				// log location field likewise follows the stored logging flag.
				if(!isChecked)
				{
					customHomePagePath.setEnabled(LocalStorage.customHomePageEnabled(getActivity()));
					logFileLocation.setEnabled(LocalStorage.isLogEnabled(getActivity()));
				}

				// Returning true lets the checkbox keep its new state.
				return true;
			}
		});

		//Discovery Manager
		enableDiscoveryManager = (CheckBoxPreference) preferenceScreen.findPreference("EnableDiscoveryManager");
		// The enabled state mirrors the rule in the service listener, so the screen looks the same
		// after reopening as after a live toggle.
		enableDiscoveryManager.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		enableDiscoveryManager.setChecked(LocalStorage.isDiscoveryManagerEnabled(getActivity()));

		enableDiscoveryManager.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				LocalStorage.setDiscoveryManagerEnabled(getActivity(), Boolean.parseBoolean(newValue.toString()));
				return true;
			}
		});

		//Enable log
		enableLog = (CheckBoxPreference) preferenceScreen.findPreference("EnableLog");
		enableLog.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		enableLog.setChecked(LocalStorage.isLogEnabled(getActivity()));

		enableLog.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				LocalStorage.setLogEnabled(getActivity(), Boolean.parseBoolean(newValue.toString()));
				// Logger is updated alongside storage, so the file logging state changes at once.
				Logger.setFileLogState(Boolean.parseBoolean(newValue.toString()));
				// The path field follows the new flag. This listener can fire only while the
				// service is off, because enableLog is disabled otherwise.
				logFileLocation.setEnabled(Boolean.parseBoolean(newValue.toString()));
				return true;
			}
		});
		//Log file location
		logFileLocation = (EditTextPreference) preferenceScreen.findPreference("LogPathSelector");
		// Both conditions must hold. With the service off and logging on, the path is editable;
		// with the service on, or logging off, it is greyed out.
		logFileLocation.setEnabled(!LocalStorage.isServiceEnabled(getActivity())
				&& LocalStorage.isLogEnabled(getActivity()));
		logFileLocation.setText(LocalStorage.getLogFileLocation(DXUApp.getContext()));

		logFileLocation.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				LocalStorage.setLogFileLocation(getActivity(), newValue.toString());
				// Storage and Logger both receive the new path.
				Logger.setLogFilePath(newValue.toString());
				return true;
			}
		});
		// Binary Data
		binaryData = (CheckBoxPreference) preferenceScreen.findPreference("BinaryData");
		binaryData.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		binaryData.setChecked(LocalStorage.allowBinaryData(getActivity()));

		binaryData.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				LocalStorage.allowBinaryData(getActivity(), Boolean.parseBoolean(newValue.toString()));
				// The changed flag is set to true on every change, even a toggle back to the
				// earlier state, and nothing in this screen resets it.
				LocalStorage.setBinaryDataValueChanged(GeneralSettings.this.getActivity(),true);
				return true;
			}
		});

		//Authentication
		isAuthemticationRequired = (CheckBoxPreference) preferenceScreen.findPreference("IsAuthemticationRequired");
		isAuthemticationRequired.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		isAuthemticationRequired.setChecked(LocalStorage.isAuthenticationRequired(getActivity()));

		isAuthemticationRequired.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				LocalStorage.setAuthenticationRequired(getActivity(), Boolean.parseBoolean(newValue.toString()));

				return true;
			}
		});

		//Username
		userName = (EditTextPreference) preferenceScreen.findPreference("UserName");
		userName.setText(LocalStorage.getAuthenticationUsername(getActivity()));
		userName.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));

		userName.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// An entry that StringUtils.isNotNullOrSpace rejects is refused: a toast asks for
				// a user name, and returning false makes the preference keep its old text and
				// leaves storage unchanged.
				if(StringUtils.isNotNullOrSpace(newValue.toString()))
				{
					LocalStorage.setAuthenticationUsername(getActivity(), newValue.toString());
				}
				else
				{
					Toast.makeText(DXUApp.getContext(), R.string.Enter_UserName_Toast, Toast.LENGTH_SHORT).show();
					return false;
				}

				return true;
			}
		});
		//Password
		password = (EditTextPreference) preferenceScreen.findPreference("Password");
		password.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		password.setText(LocalStorage.getAuthenticationPassword(getActivity()));

		password.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// Same rule as the user name: a rejected entry shows a toast, and returning false
				// leaves both the field and the stored password as they were.
				if(StringUtils.isNotNullOrSpace(newValue.toString()))
				{
					LocalStorage.setAuthenticationPassword(getActivity(), newValue.toString());
				}
				else
				{
					Toast.makeText(DXUApp.getContext(), R.string.Enter_Password_Toast, Toast.LENGTH_SHORT).show();
					return false;
				}
				return true;
			}
		});
		//Deploy
		isDeployEnabled = (CheckBoxPreference) preferenceScreen.findPreference("IsDeployEnabled");
		isDeployEnabled.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		isDeployEnabled.setChecked(LocalStorage.isDeployEnabled(getActivity()));

		isDeployEnabled.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				LocalStorage.setDeployEnabled(getActivity(), Boolean.parseBoolean(newValue.toString()));

				return true;
			}
		});
		//Install
		isInstallEnabled = (CheckBoxPreference) preferenceScreen.findPreference("IsInstallEnabled");
		isInstallEnabled.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		isInstallEnabled.setChecked(LocalStorage.isInstallEnabled(getActivity()));

		isInstallEnabled.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				LocalStorage.setInstallEnabled(getActivity(), Boolean.parseBoolean(newValue.toString()));

				return true;
			}
		});

		//Custom Home page
		customHomePage = (CheckBoxPreference) preferenceScreen.findPreference("CustomHomePage");
		customHomePage.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		customHomePage.setChecked(LocalStorage.customHomePageEnabled(getActivity()));

		customHomePage.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				Boolean status = Boolean.parseBoolean(newValue.toString());
				// The one-argument customHomePageEnabled reads the flag, and this two-argument
				// form writes it, here through the application context rather than the activity.
				LocalStorage.customHomePageEnabled(DXUApp.getContext(), status);

				// The path field follows the checkbox at once. This checkbox is disabled while the
				// service is on, so the path cannot be unlocked from here in that state.
				customHomePagePath.setEnabled(status);

				return true;
			}
		});

		//Custom Home page Path
		customHomePagePath = (EditTextPreference) preferenceScreen.findPreference("CustomHomePagePath");
		// For example, custom page on and service off makes the path editable; custom page off, or
		// service on, disables it.
		customHomePagePath.setEnabled(LocalStorage.customHomePageEnabled(getActivity())
										&& !LocalStorage.isServiceEnabled(getActivity()));

		// As with the flag, customHomePageFilePath with one argument reads the stored path and
		// with two arguments stores it.
		customHomePagePath.setText(LocalStorage.customHomePageFilePath(getActivity()));

		customHomePagePath.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				LocalStorage.customHomePageFilePath(getActivity(), newValue.toString());
				return true;
			}
		});

		enableVNC = (CheckBoxPreference) preferenceScreen.findPreference("EnableVNC");
		enableVNC.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		enableVNC.setChecked(LocalStorage.getEnableVNC(getActivity()));

		enableVNC.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				final boolean status = Boolean.parseBoolean(newValue.toString());
				LocalStorage.setEnableVNC(getActivity(), status);
				return true;
			}
		});

		vncPassword = (EditTextPreference) preferenceScreen.findPreference("VNCPassword");
		vncPassword.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
		vncPassword.setText(LocalStorage.getVNCPassword(getActivity()));

		vncPassword.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// Unlike the user name and password, the VNC password is stored exactly as
				// entered, with no blank check.
				LocalStorage.setVNCPassword(getActivity(), String.valueOf(newValue));
				return true;
			}
		});
	}
}
