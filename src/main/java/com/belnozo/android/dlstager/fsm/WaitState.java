/*
 * Polls for an active, connected network once per update and shows an animated row of dots while
 * it waits. When a connection appears, it reports the Wi-Fi IP address and routes to CheckState,
 * DeserializeState or ApplyState according to the payload's sections. After the allowed number of
 * polls without a connection, it falls back to BarcodeState.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belnozo.android.util.NetUtils;

import org.json.JSONObject;

public class WaitState extends NullState {

    /*
     * private constants
     */
    private final static char[] DOTS = new char[] {'.', '.' ,'.'};
    /*
     * instance variable(s)
     */
    private final JSONObject _json;
    private final WifiManager _wifiManager;
    private final ConnectivityManager _connectivityManager;
    /**
     * Number of polls allowed; the deployment object's retries key overrides it.
     */
    private int _retries = 60;
    /**
     * Counts polls, and drives both the dot animation and the retry limit.
     */
    private int _counter = 0;

    /*
     * public constructs
     */
    public WaitState(Context context, JSONObject json) {
        super(context);
        _wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        _connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        _json = json;
        JSONObject deploymentJSONObject = _json.optJSONObject("deployment");
        if (deploymentJSONObject != null) _retries = deploymentJSONObject.optInt("retries", _retries);
    }

    /*
     * public methods
     */
    @Override
    public void enter(Publisher publisher) {
        publisher.show("Abort");
        publisher.publish("waiting for ip-address");
    }

    @Override
    public State update(Publisher publisher) {
        State nextState = super.update(publisher);
        if (nextState != null) return nextState;
        // Modulo four cycles the suffix through zero to three dots. Counters 0, 1, 2 and 3 give
        // '', '.', '..' and '...', and 4 starts over.
        publisher.publish("\rwaiting for ip-address%s", new String(DOTS, 0, _counter++ % (DOTS.length + 1)));
        NetworkInfo activeNetworkInfo = _connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo != null) && activeNetworkInfo.isConnected()) {
            WifiInfo connection = _wifiManager.getConnectionInfo();
            int ipAddress = connection.getIpAddress();
            publisher.publish("\rip-address is %s", NetUtils.formatIpAddress(ipAddress));
            if (_json.has("deployment")) return new CheckState(getContext(), _json);
            if (_json.has("blobs")) return new DeserializeState(getContext(), _json);
            return new ApplyState(getContext(), _json);
        }
        // _counter was already incremented above. With 60 retries, the 60th poll without a network
        // is the one that fails, and a retries value of one or less fails on the first poll.
        if (_counter < _retries) return null;
        publisher.publish("\rcan't get a valid network address");
        return new BarcodeState(getContext(), "*** failed!");
    }
}
