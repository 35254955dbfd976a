/*
 * Applies the device settings carried in the payload's optional settings object, then picks the
 * next staging state. The constructor first reads every current setting from the settings manager,
 * and matching payload keys then override them, so absent keys re-apply the existing value. update
 * writes all values back, may adjust the clock and the auto-time server, and chooses the next
 * state from the top-level sections the payload holds.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import com.belnozo.android.util.EnumUtils;
import com.belnozo.android.util.core.device.DeviceManager;
import com.belnozo.android.util.core.settings.SettingsManager;
import com.belnozo.android.util.core.settings.UsbFunctions;
import com.belnozo.android.util.core.settings.UsbProfiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SettingsState extends NullState {

    /**
     * Parses date-time values in the RFC 1123 layout, reading day and month names in English
     * whatever the device's default locale.
     */
    private final static SimpleDateFormat RFC1123_DATE_FORMAT =
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

    /*
     * instance variable(s)
     */
    private final JSONObject _json;
    /**
     * Stays null unless the payload supplies date-time, and null skips the clock adjustment in
     * update.
     */
    private String _dateTime;
    private boolean _autoTime;
    private boolean _autoTimeZone;
    /**
     * Stays null unless the payload supplies auto-time-server, and null leaves both the server and
     * the auto-time toggle alone.
     */
    private String _autoTimeServer;
    private boolean _debugBridge;
    private boolean _lockScreen;
    private boolean _statusBar;
    private boolean _navigationBar;
    private int _chargeThreshold;
    private UsbProfiles _usbProfile;
    private UsbFunctions _usbFunction;
    private final DeviceManager _deviceManager;
    private final SettingsManager _settingsManager;

    /*
     * public construct
     */
    public SettingsState(Context context, JSONObject json) {
        super(context);
        _deviceManager = new DeviceManager(context);
        _settingsManager = new SettingsManager(context);
        _json = json;
        _autoTime = _settingsManager.getAutoTime();
        _autoTimeZone = _settingsManager.getAutoTimeZone();
        _debugBridge = _settingsManager.getDebugBridge();
        _lockScreen = _settingsManager.getLockScreen();
        _statusBar = _settingsManager.getStatusBar();
        _navigationBar = _settingsManager.getNavigationBar();
        _chargeThreshold = _settingsManager.getChargeThreshold();
        _usbProfile = _settingsManager.getUsbProfile();
        _usbFunction = _settingsManager.getUsbFunction();
        // Without a settings object every field keeps the value just read, so update rewrites the
        // current configuration unchanged.
        JSONObject settingsJSONObject = _json.optJSONObject("settings");
        if (settingsJSONObject != null) {
            _dateTime = settingsJSONObject.optString("date-time", _dateTime);
            _autoTime = settingsJSONObject.optBoolean("auto-time", _autoTime);
            _autoTimeZone = settingsJSONObject.optBoolean("auto-time-zone", _autoTimeZone);
            _autoTimeServer = settingsJSONObject.optString("auto-time-server", _autoTimeServer);
            _debugBridge = settingsJSONObject.optBoolean("debug-bridge", _debugBridge);
            _lockScreen = settingsJSONObject.optBoolean("lock-screen", _lockScreen);
            _statusBar = settingsJSONObject.optBoolean("status-bar", _statusBar);
            _navigationBar = settingsJSONObject.optBoolean("navigation-bar", _navigationBar);
            _chargeThreshold = settingsJSONObject.optInt("charge-threshold", _chargeThreshold);
            // An absent usb-profile key gives an empty string from optString, and the current
            // profile is passed to EnumUtils.valueOf along with it.
            _usbProfile = EnumUtils.valueOf(settingsJSONObject.optString("usb-profile"), _usbProfile);
            _usbFunction = EnumUtils.valueOf(settingsJSONObject.optString("usb-function"), _usbFunction);
        }
    }

    /*
     * public methods
     */
    @Override
    public void enter(Publisher publisher) {
        publisher.show("Abort");
        publisher.publish("applying settings");
    }

    @Override
    public State update(Publisher publisher) {
        State nextState = super.update(publisher);
        if (nextState != null) return nextState;
        // All nine settings are written on every update, including the ones the payload did not
        // mention.
        _settingsManager.setAutoTime(_autoTime);
        _settingsManager.setAutoTimeZone(_autoTimeZone);
        _settingsManager.setDebugBridge(_debugBridge);
        _settingsManager.setLockScreen(_lockScreen);
        _settingsManager.setStatusBar(_statusBar);
        _settingsManager.setNavigationBar(_navigationBar);
        _settingsManager.setChargeThreshold(_chargeThreshold);
        _settingsManager.setUsbProfile(_usbProfile);
        _settingsManager.setUsbFunction(_usbFunction);
        publisher.publish("\rsettings applied");
        // A date-time that does not match the format is reported, but it does not stop staging.
        if (_dateTime != null) {
            try {
                Date dateTime = RFC1123_DATE_FORMAT.parse(_dateTime);
                _deviceManager.adjust(dateTime);
                publisher.publish("date adjusted to '%s'", _dateTime);
            } catch (ParseException parseException) {
                publisher.publish("can't adjust date to '%s'", _dateTime);
            }
        }
        if (_autoTimeServer != null) {
            _settingsManager.setAutoTimeServer(_autoTimeServer);
            publisher.publish("auto-time-server set to '%s'", _autoTimeServer);
            // Auto-time is switched off and back on only when it is to end up enabled, and only
            // after the new server has been written.
            if (_autoTime) {
                _settingsManager.setAutoTime(false);
                _settingsManager.setAutoTime(true);
            }
        }
        // Sections are checked in a fixed order: network, then deployment, then blobs. Only the
        // first one present decides the next state, and a payload with none goes straight to
        // ApplyState. settings is not checked again here.
        if (_json.has("network")) return new ConfigureState(getContext(), _json);
        if (_json.has("deployment")) return new CheckState(getContext(), _json);
        if (_json.has("blobs")) return new DeserializeState(getContext(), _json);
        return new ApplyState(getContext(), _json);
    }
}
