/*
 * Checks the optional padlock object of a parsed payload before staging continues. The current
 * time must not be past valid-until, and the payload key must match any key stored on the device.
 * If either check fails, the flow returns to BarcodeState with a failure message. On success it
 * routes on by the first top-level section present, starting with settings.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import com.belnozo.android.dlstager.common.UserData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ValidateState extends NullState {

    /**
     * Reads valid-until as fourteen digits (year, month, day, hour, minute, second) in the
     * device's local time zone.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

   /*
    * instance variable(s)
    */
    private final UserData _userData;
    private final JSONObject _json;
    /**
     * Used when the payload has no padlock object or no valid-until key.
     */
    private String _validUntil = "20991231235959";
    private String _key = "";

    /*
     * public construct
     */
    public ValidateState(Context context, JSONObject json) {
        super(context);
        _userData = new UserData(context);
        _json = json;
        JSONObject padlockJSONObject = _json.optJSONObject("padlock");
        if (padlockJSONObject != null) {
            _validUntil = padlockJSONObject.optString("valid-until", _validUntil);
            _key = padlockJSONObject.optString("key", _key);
        }
    }

    /*
     * public methods
     */
    @Override
    public void enter(Publisher publisher) {
        publisher.show("Abort");
        publisher.publish("validating acquired data");
    }

    @Override
    public State update(Publisher publisher) {
        State nextState = super.update(publisher);
        if (nextState != null) return nextState;
        boolean success = true;
        try {
            Date validUntilDate = DATE_FORMAT.parse(_validUntil);
            Date currentDate = Calendar.getInstance().getTime();
            // The exact time given in valid-until still counts as valid; only a later current time
            // fails.
            success = currentDate.before(validUntilDate) || currentDate.equals(validUntilDate);
            if (!success) publisher.publish("\rthis code has expired");
        } catch (ParseException parseException) {
            success = false;
            publisher.publish("\rvalidity date malformed");
        }
        // A malformed date fails the same way as an expired one, and the key check is not reached.
        if (!success) return new BarcodeState(getContext(), "*** failed!");
        // A stored key that is empty skips the comparison; otherwise the payload key must match it
        // exactly.
        String key = _userData.getKey("");
        if (!key.isEmpty() && !key.equals(_key)) {
            publisher.publish("\rpadlock key mismatch");
            return new BarcodeState(getContext(), "*** failed!");
        }
        publisher.publish("\rdata is valid");
        // settings is checked first here, and SettingsState then checks the remaining sections in
        // the same order.
        if (_json.has("settings")) return new SettingsState(getContext(), _json);
        if (_json.has("network")) return new ConfigureState(getContext(), _json);
        if (_json.has("deployment")) return new CheckState(getContext(), _json);
        if (_json.has("blobs")) return new DeserializeState(getContext(), _json);
        return new ApplyState(getContext(), _json);
    }
}
