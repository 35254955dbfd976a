/*
 * Applies the "network" section through NetworkConfigurator, then picks the next state from what
 * the configuration contains. It goes to WaitState when waiting for a connection (the default),
 * otherwise to CheckState if there is a deployment, DeserializeState if there are blobs, and
 * ApplyState if neither. A missing network section or a failed apply returns to BarcodeState with
 * a failure message.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import com.belnozo.android.util.core.network.NetworkConfigurator;

import org.json.JSONObject;

public class ConfigureState extends NullState
{
    // members
    private final NetworkConfigurator _networkConfigurator;
    private final JSONObject _json;
    /**
     * Stays null when the JSON has no "network" object; update reports that case through the
     * publisher.
     */
    private JSONObject _network; // not defined __final__
    private boolean _waitForConnection = true;

    public ConfigureState(Context context, JSONObject json)
    {
        super(context);

        _networkConfigurator = new NetworkConfigurator(context);
        _json = json;

        JSONObject network = _json.optJSONObject("network");
        if (network != null)
        {
            _network = network;
            _waitForConnection = _network.optBoolean("wait-for-connection", _waitForConnection);
        }
    }

    @Override
    public void enter(Publisher publisher)
    {
        publisher.show("Abort");
        publisher.publish("configuring network");
    }

    @Override
    public State update(Publisher publisher)
    {
        State state = super.update(publisher);
        if (state != null)
            return state;

        if (_network == null)
        {
            publisher.publish("\rnetwork configuration is missing");
            return new BarcodeState(getContext(), "*** failed!");
        }

        if (!_networkConfigurator.apply(_network, 0L))
        {
            publisher.publish("\rcan't configure network");
            return new BarcodeState(getContext(), "*** failed!");
        }

        publisher.publish("\rnetwork configured");

        // "deployment" is checked before "blobs", so a configuration with both goes to CheckState.
        if (_waitForConnection)
            return new WaitState(getContext(), _json);
        else if (_json.has("deployment"))
            return new CheckState(getContext(), _json);
        else if (_json.has("blobs"))
            return new DeserializeState(getContext(), _json);
        else
            return new ApplyState(getContext(), _json);
    }
}
