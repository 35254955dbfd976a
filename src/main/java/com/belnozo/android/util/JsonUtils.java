/*
 * Helpers for org.json objects: a deep copy made by serializing and reparsing, and a setter that
 * walks a slash-separated path of nested objects before writing its last key.
 */
package com.belnozo.android.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private static final String TAG = "JsonUtils";

    /**
     * Returns null when reparsing fails; a null argument is not caught.
     */
    public static JSONObject clone(final JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (final JSONException e) {
            Log.w(TAG, "json exception", e);
            return null;
        }
    }

    /**
     * Every segment but the last must already name a nested JSONObject, or false is returned with
     * nothing changed. For example "a/b/c" needs object.a.b to exist and then sets c inside it. A
     * path without slashes writes straight into object, and a failed put, such as a non-finite
     * double, returns false.
     */
    public static boolean put(final JSONObject object, final String path, final Object value) {
        final String[] keys = path.split("/");
        JSONObject node = object;
        for (int i = 0; i < keys.length - 1; ++i) {
            node = node.optJSONObject(keys[i]);
            if (node == null) {
                return false;
            }
        }
        try {
            node.put(keys[keys.length - 1], value);
            return true;
        } catch (final JSONException e) {
            Log.w(TAG, "json exception", e);
            return false;
        }
    }
}
