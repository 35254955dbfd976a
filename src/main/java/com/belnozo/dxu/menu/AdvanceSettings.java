/*
 * Shows a preference screen for four ports: device HTTP, device UDP, desktop UDP and VNC server.
 * onCreate loads the screen from XML, then handles each port the same way. It reads the stored
 * value from LocalStorage into the text and summary, disables editing while the service is
 * enabled, and attaches a listener. The listener checks a new value, writes it to LocalStorage and
 * refreshes the summary. The four blocks repeat the same steps, so a change to the checking or the
 * summary format has to be made in each.
 */
package com.belnozo.dxu.menu;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.R;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;

public class AdvanceSettings extends PreferenceFragment {
    /**
     * Kept as fields so the anonymous change listeners can update the summary of the preference
     * they belong to.
     */
    private EditTextPreference DeviceUdpPort;
    private EditTextPreference DesktopUdpPort;
    private EditTextPreference DeviceHTTPPort;
    private EditTextPreference vncServerPort;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findPreference, because the keys used below come from this XML resource.
        // An unknown key returns null and fails at the first setEnabled call.
        addPreferencesFromResource(R.xml.advance_settings);
        PreferenceScreen preferenceScreen = getPreferenceScreen();

        DeviceHTTPPort = (EditTextPreference) preferenceScreen.findPreference("PrimaryPortHTTP");
        // Port changes are locked while the service runs, which is why the summary below adds the
        // disable-service message in that case.
        DeviceHTTPPort.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
        // The stored port is an int and EditTextPreference holds text, so the port is converted to
        // a string for the edit dialog.
        DeviceHTTPPort.setText(Integer.valueOf(LocalStorage.getPrimaryHttpPort(DXUApp.getContext())).toString());
        if (!LocalStorage.isServiceEnabled(getActivity())) {
            DeviceHTTPPort.setSummary("" + LocalStorage.getPrimaryHttpPort(DXUApp.getContext()));
        } else {
            // The enabled-service summary is the port label, ": " and the number (for example ":
            // 8080"), then a newline and the message asking the user to disable the service.
            DeviceHTTPPort.setSummary(getString(R.string.port) + ": " + LocalStorage.getPrimaryHttpPort(DXUApp.getContext())
                    + "\n" + getString(R.string.Disable_Service_Message));
        }
        DeviceHTTPPort.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, java.lang.Object newValue) {
                try {
                    // Accepts only digit strings from 1025 to 65535: "8080" passes, "1024" and
                    // "70000" fail, and "-1" or "" fail the regex before any parse. Digits too
                    // long for an int make Integer.valueOf throw, and the catch logs that before
                    // falling through to the toast.
                    if ((newValue.toString().matches("[0-9]+")) && ((Integer.valueOf(newValue.toString()) <= 65535))&&(Integer.valueOf(newValue.toString()) > 1024)) {
                        LocalStorage.setPrimaryHttpPort(getActivity(),Integer.valueOf(newValue.toString()));
                        DeviceHTTPPort.setSummary(newValue.toString());
                        // Returning true lets the preference store the new text. Returning false
                        // below keeps the old value after the toast shows the allowed range.
                        return true;
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the LocalStorage setter also land here. In that case
                    // the summary is not updated and the change is rejected through the toast.
                    Logger.logError(e);
                }
                Toast.makeText(DXUApp.getContext(), getString(R.string.wrong_portNumber) + ". " + getString(R.string.portNumber_range), Toast.LENGTH_SHORT).show();
                return false;

            }
        });


        // Same pattern as the HTTP port, backed by the device UDP port getter and setter.
        DeviceUdpPort = (EditTextPreference) preferenceScreen.findPreference("PrimaryDeviceUDPPort");
        DeviceUdpPort.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
        DeviceUdpPort.setText(Integer.valueOf(LocalStorage.getPrimaryDeviceUdpPort(DXUApp.getContext())).toString());
        if (!LocalStorage.isServiceEnabled(getActivity())) {
            DeviceUdpPort.setSummary("" + LocalStorage.getPrimaryDeviceUdpPort(DXUApp.getContext()));
        } else {
            DeviceUdpPort.setSummary(getString(R.string.port) + ": "+ LocalStorage.getPrimaryDeviceUdpPort(DXUApp.getContext())
                    + "\n" + getString(R.string.Disable_Service_Message));
        }
        DeviceUdpPort.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, java.lang.Object newValue) {
                try {
                    if ((newValue.toString().matches("[0-9]+")) && ((Integer.valueOf(newValue.toString()) <= 65535))&&(Integer.valueOf(newValue.toString()) > 1024)) {
                        LocalStorage.setPrimaryDeviceUdpPort(getActivity(),Integer.valueOf(newValue.toString()));
                        DeviceUdpPort.setSummary(newValue.toString());
                        return true;
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
                Toast.makeText(DXUApp.getContext(), getString(R.string.wrong_portNumber) + ". " + getString(R.string.portNumber_range), Toast.LENGTH_SHORT).show();
                return false;

            }
        });

        // Same pattern again for the desktop UDP port.
        DesktopUdpPort = (EditTextPreference) preferenceScreen.findPreference("PrimaryDesktopUDPPort");
        DesktopUdpPort.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
        DesktopUdpPort.setText(Integer.valueOf(LocalStorage.getPrimaryDesktopUdpPort(DXUApp.getContext())).toString());
        if (!LocalStorage.isServiceEnabled(getActivity())) {
            DesktopUdpPort.setSummary("" + LocalStorage.getPrimaryDesktopUdpPort(DXUApp.getContext()));
        } else {
            DesktopUdpPort.setSummary(getString(R.string.port) + ": " +LocalStorage.getPrimaryDesktopUdpPort(DXUApp.getContext())
                    + "\n" + getString(R.string.Disable_Service_Message));
        }
        DesktopUdpPort.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, java.lang.Object newValue) {
                try {
                    if ((newValue.toString().matches("[0-9]+")) && ((Integer.valueOf(newValue.toString()) <= 65535))&&(Integer.valueOf(newValue.toString()) > 1024)) {
                        // The value is saved before the summary is updated, so the summary only
                        // shows a value that was written.
                        LocalStorage.setPrimaryDesktopUdpPort(getActivity(),Integer.valueOf(newValue.toString()));
                        DesktopUdpPort.setSummary(newValue.toString());
                        return true;
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
                Toast.makeText(DXUApp.getContext(), getString(R.string.wrong_portNumber) + ". " + getString(R.string.portNumber_range), Toast.LENGTH_SHORT).show();
                return false;

            }
        });

        vncServerPort = (EditTextPreference) preferenceScreen.findPreference("VNCServerPort");
        vncServerPort.setEnabled(!LocalStorage.isServiceEnabled(getActivity()));
        vncServerPort.setText(Integer.valueOf(LocalStorage.getVNCServerPort(DXUApp.getContext())).toString());
        // Only this preference also gets the stored port as its default value.
        vncServerPort.setDefaultValue(LocalStorage.getVNCServerPort(DXUApp.getContext()));
        if (!LocalStorage.isServiceEnabled(getActivity())) {
            vncServerPort.setSummary("" + LocalStorage.getVNCServerPort(DXUApp.getContext()));
        } else {
            vncServerPort.setSummary(getString(R.string.port) + ": "+ LocalStorage.getVNCServerPort(DXUApp.getContext())
                    + "\n" + getString(R.string.Disable_Service_Message));
        }
        vncServerPort.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, java.lang.Object newValue) {
                try {
                    // Same range check as the other three ports, so all four accept 1025 to 65535.
                    if ((newValue.toString().matches("[0-9]+")) && ((Integer.valueOf(newValue.toString()) <= 65535))&&(Integer.valueOf(newValue.toString()) > 1024)) {
                        LocalStorage.setVNCServerPort(getActivity(), Integer.valueOf(newValue.toString()));
                        vncServerPort.setSummary(newValue.toString());
                        return true;
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
                Toast.makeText(DXUApp.getContext(), getString(R.string.wrong_portNumber) + ". " + getString(R.string.portNumber_range), Toast.LENGTH_SHORT).show();
                // Rejecting leaves both the stored port in LocalStorage and the summary unchanged.
                return false;

            }
        });
    }


}
