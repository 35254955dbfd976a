/*
 * Parses the acquired text as JSON once the base update has no transition of its own. A
 * well-formed object moves on to ValidateState and a malformed one goes back to BarcodeState.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import com.belnozo.android.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseState extends NullState {

    private final static String TAG = "ParseState";
    private final static Logger LOGGER = new Logger(TAG);

    /*
     * instance variable(s)
     */
    private final String _data;

    /*
     * public constructs
     */
    public ParseState(Context context, String data) {
        super(context);
        _data = data;
    }

    @Override
    public void enter(Publisher publisher) {
        publisher.show("Abort");
        publisher.publish("parsing acquired data");
    }

    @Override
    public State update(Publisher publisher) {
        State nextState = super.update(publisher);
        // A non-null result from the base update takes priority, so parsing is skipped on that
        // call.
        if (nextState != null) return nextState;
        JSONObject json;
        try {
            json = new JSONObject(_data);
        } catch (JSONException jsonException) {
            LOGGER.e("json exception", jsonException);
            // Any JSON syntax error, including text that is valid JSON but not an object, ends
            // here and leads back to BarcodeState.
            publisher.publish("\rcan't parse data (bad format)");
            return new BarcodeState(getContext());
        }
        publisher.publish("\rdata parsed");
        return new ValidateState(getContext(), json);
    }
}
