package com.belnozo.android.dlstager.fsm;

import android.content.Context;
import android.os.Bundle;

import com.belnozo.android.dlstager.common.UserData;
import com.belnozo.android.util.core.network.NetworkConfigurator;
import com.belnozo.android.util.system.ApplicationManager;
import com.belnozo.device.BootType;
import com.belnozo.device.power.PowerManager;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FinalizeState extends NullState {
    private static final String INTENT_REGEX = "^(?:intent:|android-app:\\/\\/).+$";
    private static final String NAIVE_INTENT_PREFIX = "intent://";

    private static final Pattern INTENT_PATTERN = Pattern.compile(INTENT_REGEX);

    private final UserData _userData;
    private final ApplicationManager _applicationManager;
    private final NetworkConfigurator _networkConfigurator;
    private final PowerManager _powerManager;

    private boolean _hideFromLauncher = false;
    private String _key = "";
    private String _state = "undefined";
    private String _action = "none";
    private String _essid = "tsunami";
    private boolean _ephemeral = true;
    private String _saveToFile = "";

    private final JSONObject _json;
    private JSONObject _network;

    public FinalizeState(Context context, JSONObject json) {
        super(context);

        _userData = new UserData(context);
        _applicationManager = new ApplicationManager(context);
        _networkConfigurator = new NetworkConfigurator(context);
        _powerManager = new PowerManager();

        _json = json;

        JSONObject padlock = _json.optJSONObject("padlock");

        if (padlock != null) {
            _hideFromLauncher = padlock.optBoolean("hide-from-launcher", _hideFromLauncher);
            _key = padlock.optString("key", _key);
            _state = padlock.optString("state", _state);
        }

        JSONObject global = _json.optJSONObject("global");

        if (global != null) {
            _action = global.optString("action", _action);
        }

        JSONObject network = _json.optJSONObject("network");

        if (network != null) {
            _network = network;
            _essid = _network.optString("essid", _essid);
            _ephemeral = _network.optBoolean("ephemeral", _ephemeral);
            _saveToFile = _network.optString("save-to-file", _saveToFile);
        }
    }

    @Override
    public void enter(Publisher publisher) {
        publisher.show(Messages.CAPTION_ABORT);
        publisher.publish("finalizing deployment");
    }

    @Override
    public State update(Publisher publisher) {
        State state = super.update(publisher);
        if (state != null) {
            return state;
        }

        String key = _userData.getKey("");

        if (_state.equalsIgnoreCase("locked") && !_key.isEmpty() && key.isEmpty()) {
            publisher.publish("\rlocking padlock");

            _userData.setKey(_key);
        } else if (_state.equalsIgnoreCase("unlocked") && !key.isEmpty()) {
            publisher.publish("\runlocking padlock");

            _userData.setKey(null);
        }

        _applicationManager.setLauncherVisibility(getContext().getApplicationContext().getPackageName(), _hideFromLauncher);

        if (!_essid.isEmpty() && _ephemeral) {
            publisher.publish("purging temporary network");

            publisher.publish("\rnetwork %spurged", _networkConfigurator.purge(_essid) ? "" : "*not* ");
        }

        if (!_saveToFile.isEmpty()) {
            publisher.publish("saving network configuration");

            if (!_networkConfigurator.save(new File(_saveToFile), _network)) {
                publisher.publish("\rcan't save network configuration");

                return new BarcodeState(getContext(), Messages.MESSAGE_FAILED);
            }

            publisher.publish("\rnetwork configuration saved");
        }

        if (_action.equalsIgnoreCase("close")) {
            publisher.publish("quitting");

            publisher.quit();
        } else if (_action.equalsIgnoreCase("factory-reset")) {
            publisher.publish("factory-resetting");

            _powerManager.reboot(BootType.FACTORY_RESET);
        } else if (_action.equalsIgnoreCase("enterprise-reset")) {
            publisher.publish("enterprise-resetting");

            _powerManager.reboot(BootType.ENTERPRISE_RESET);
        } else if (_action.toLowerCase().equalsIgnoreCase("reset") || _action.equalsIgnoreCase("reboot")) {
            publisher.publish("rebooting");

            _powerManager.reboot(BootType.RESET);
        } else if (_action.startsWith(NAIVE_INTENT_PREFIX)) {
            String packageName = _action.substring(NAIVE_INTENT_PREFIX.length());

            publisher.publish("launching '%s'", packageName);

            if (_applicationManager.launch(packageName, new Bundle())) {
                publisher.publish("quitting");

                publisher.quit();
            } else {
                publisher.publish("can't launch package");
            }
        } else if (INTENT_PATTERN.matcher(_action).matches()) {
            publisher.publish("launching '%s'", _action);

            if (_applicationManager.launch(_action, false)) {
                publisher.publish("quitting");

                publisher.quit();
            } else {
                publisher.publish("can't launch package");
            }
        }

        return new BarcodeState(getContext(), Messages.MESSAGE_DONE);
    }
}
