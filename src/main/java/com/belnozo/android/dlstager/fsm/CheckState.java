/*
 * Checks that the deployment server can be reached before downloading, reading host, port, both
 * timeouts and the retry count from "deployment". Each update runs a host-and-port check and a
 * host-only check through NetUtils, skipping any check whose timeout is not positive. When both
 * pass it moves to DownloadState. Otherwise it returns null to stay in this state until the
 * attempt counter reaches the retry limit, then returns to BarcodeState with a failure message.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import com.belnozo.android.dlstager.common.Defaults;
import com.belnozo.android.util.NetUtils;

import org.json.JSONObject;

public class CheckState extends NullState
{
    /**
     * Drives a progress animation of zero to three trailing dots.
     */
    private static final char[] DOTS = new char[] { '.', '.', '.' };

    // members
    private final JSONObject _json;
    private String _host = Defaults.Deployment.HOST;
    private int _port = Defaults.Deployment.PORT;
    private int _checkTimeout = Defaults.Deployment.CHECK_TIMEOUT;
    private int _pingTimeout = Defaults.Deployment.PING_TIMEOUT;
    private int _retries = Defaults.Deployment.RETRIES;
    private int _counter = 0;

    public CheckState(Context context, JSONObject json)
    {
        super(context);

        _json = json;

        JSONObject deployment = _json.optJSONObject("deployment");
        if (deployment != null)
        {
            _host = deployment.optString("host", _host);
            _port = deployment.optInt("port", _port);
            _checkTimeout = deployment.optInt("check-timeout", _checkTimeout);
            _pingTimeout = deployment.optInt("ping-timeout", _pingTimeout);
            _retries = deployment.optInt("retries", _retries);
        }
    }

    @Override
    public void enter(Publisher publisher)
    {
        publisher.show("Abort");
        publisher.publish("checking server %s", _host);
    }

    @Override
    public State update(Publisher publisher)
    {
        State state = super.update(publisher);
        if (state != null)
            return state;

        // An empty host or a non-positive port fails at once, without using any retries.
        if (_host.isEmpty() || _port <= 0)
        {
            publisher.publish("\rinvalid host and/or port");
            return new BarcodeState(getContext(), "*** failed!");
        }

        // Only exactly zero on both timeouts takes this shortcut; negative timeouts instead skip
        // the individual checks further down.
        if (_checkTimeout == 0 && _pingTimeout == 0)
        {
            publisher.publish("\rassuming host is reachable");
            return new DownloadState(getContext(), _json);
        }

        // The counter rises once per attempt and the dots cycle 0, 1, 2, 3; for example counter 5
        // gives 5 % 4 = 1 dot.
        publisher.publish("\rchecking server %s%s", _host, new String(DOTS, 0, _counter++ % (DOTS.length + 1)));

        // both the TCP and the ping check are always performed
        boolean reachable = (_checkTimeout <= 0) || NetUtils.isReachable(_host, _port, _checkTimeout);
        boolean pingable = (_pingTimeout <= 0) || NetUtils.isReachable(_host, _pingTimeout);

        if (reachable && pingable)
        {
            publisher.publish("\rhost %s is reachable", _host);
            return new DownloadState(getContext(), _json);
        }

        // The counter was already incremented above, so with the default of 60 at most 60 attempts
        // are made, and a limit of 0 or 1 allows just one.
        if (_counter < _retries)
            return null;

        publisher.publish("\rhost %s is unreachable", _host);
        return new BarcodeState(getContext(), "*** failed!");
    }
}
