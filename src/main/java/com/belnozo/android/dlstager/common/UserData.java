/*
 * Stores one string under a fixed key in the private "userdata" preferences file, so the value
 * outlives the process. Passing null to setKey removes the entry, after which hasKey reports
 * false.
 */
package com.belnozo.android.dlstager.common;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData
{
    private static final String PREFERENCES_NAME = "userdata";
    private static final String PREFERENCE_KEY = "key";

    // members
    private final SharedPreferences _preferences;

    public UserData(Context context)
    {
        _preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getKey(String defaultValue)
    {
        // Returns defaultValue while no entry has been stored or after it was removed.
        return _preferences.getString(PREFERENCE_KEY, defaultValue);
    }

    public void setKey(String key)
    {
        SharedPreferences.Editor editor = _preferences.edit();

        if (key != null)
            editor.putString(PREFERENCE_KEY, key);
        else
            editor.remove(PREFERENCE_KEY);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getKey in the same process already sees the change.
        editor.apply();
    }

    public boolean hasKey()
    {
        return _preferences.contains(PREFERENCE_KEY);
    }
}
