/*
 * Turns textual "type:name=value" extras, given as a string array or a JSON array, into an Android
 * Bundle with typed values. The JSON overload flattens its elements to strings and hands them to
 * the array overload, which matches each entry against one pattern and dispatches on its type tag.
 */
package com.belnozo.android.util;

import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public final class BundleUtils {
    /**
     * Group 1 is the type up to the first colon, group 2 the name up to the first '=', and group 3
     * the rest. For example "integer:count=5" gives type "integer", name "count" and value "5",
     * while "string:a=b=c" stores "b=c" under "a".
     */
    private static final String EXTRA_REGEX = "^([^:]+):([^=]+)=(.+)$";
    private static final Pattern EXTRA_PATTERN = Pattern.compile(EXTRA_REGEX);

    /**
     * A null array yields an empty bundle. Entries that don't match, or whose type is not one of
     * the five tags, are skipped silently, and tags are compared ignoring case. Bad numbers throw
     * NumberFormatException out of the method, a boolean value other than "true" becomes false,
     * and a later entry with the same name overwrites an earlier one.
     */
    public static Bundle parse(final String[] extras) {
        if (extras == null) {
            return new Bundle();
        }
        final Bundle bundle = new Bundle();
        for (final String extra : extras) {
            final Matcher matcher = EXTRA_PATTERN.matcher(extra);
            if (matcher.matches()) {
                final String type = matcher.group(1);
                final String name = matcher.group(2);
                final String value = matcher.group(3);
                if (type.equalsIgnoreCase("string")) {
                    bundle.putString(name, value);
                } else if (type.equalsIgnoreCase("boolean")) {
                    bundle.putBoolean(name, Boolean.parseBoolean(value));
                } else if (type.equalsIgnoreCase("integer")) {
                    bundle.putInt(name, Integer.parseInt(value));
                } else if (type.equalsIgnoreCase("float")) {
                    bundle.putFloat(name, Float.parseFloat(value));
                } else if (type.equalsIgnoreCase("double")) {
                    bundle.putDouble(name, Double.parseDouble(value));
                }
            }
        }
        return bundle;
    }

    /**
     * Each element is read with optString, so non-string elements are parsed by their string form.
     */
    public static Bundle parse(final JSONArray extras) {
        if (extras == null) {
            return new Bundle();
        }
        final String[] args = new String[extras.length()];
        for (int i = 0; i < extras.length(); ++i) {
            args[i] = extras.optString(i);
        }
        return parse(args);
    }
}
