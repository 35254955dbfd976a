/*
 * String formatting helpers for logs and display: enum-style constant names, printable renderings
 * of bytes, arrays and maps, URI assembly, URL decoding with a fallback, and readable sizes,
 * durations and rates. The methods are independent and share only the hex digit table and log tag.
 */
package com.belnozo.android.util;

import android.util.Log;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

public final class StringUtils {
    private static final String TAG = "StringUtils";

    /**
     * Lowercase hex digits for the two-digit byte escapes.
     */
    private static final char[] HEXES = "0123456789abcdef".toCharArray();

    /**
     * Inserts an underscore at each lower-to-upper transition, then upper-cases every character,
     * so "fooBarBaz" gives "FOO_BAR_BAZ". Runs of capitals stay together, as in "parseURLText"
     * giving "PARSE_URLTEXT", and a leading capital gets no underscore because the builder is
     * still empty.
     */
    public static String toConstant(final String value) {
        final StringBuilder builder = new StringBuilder();
        boolean lastUpper = false;
        for (final char c : value.toCharArray()) {
            final boolean upper = Character.isUpperCase(c);
            if (!lastUpper && upper && builder.length() > 0) {
                builder.append("_");
            }
            lastUpper = upper;
            builder.append(Character.toUpperCase(c));
        }
        return builder.toString();
    }

    /**
     * Bytes are widened as unsigned; letters and digits pass through as characters and all others
     * become two hex digits in angle brackets, so {0x41, 0x0a} gives "A<0a>".
     */
    public static String toString(final byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        if (bytes.length == 0) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (final byte b : bytes) {
            final int c = 0xff & b;
            if (Character.isLetterOrDigit(c)) {
                builder.appendCodePoint(c);
            } else {
                builder.append('<').append(HEXES[(c >> 4) & 0x0f]).append(HEXES[c & 0x0f]).append('>');
            }
        }
        return builder.toString();
    }

    /**
     * Null gives "null" and empty gives "" rather than "[]". A comma goes before an element only
     * once the builder holds more than the opening bracket.
     */
    public static String toString(final String[] array) {
        if (array == null) {
            return "null";
        }
        if (array.length == 0) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (final String s : array) {
            if (builder.length() > 1) {
                builder.append(",");
            }
            builder.append(s);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Same rules as the array form, with entries written as key:value in the map's iteration
     * order.
     */
    public static String toString(final Map<String, String> map) {
        if (map == null) {
            return "null";
        }
        if (map.isEmpty()) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("{");
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 1) {
                builder.append(",");
            }
            builder.append(entry.getKey()).
                    append(":").
                    append(entry.getValue());
        }
        builder.append("}");
        return builder.toString();
    }

    public static String toUri(final String scheme, final String host, final int port, final String path) {
        final StringBuilder builder = new StringBuilder();
        builder.append(scheme);
        builder.append("://");
        builder.append(host);
        builder.append(":");
        builder.append(port);
        if (!path.startsWith("/")) {
            builder.append("/");
            Log.w(TAG, "fixed URI path, missing starting slash");
        }
        builder.append(path);
        return builder.toString();
    }

    public static String decode(final String value) {
        // utf-8 encoding by default
        return decode(value, "UTF-8");
    }

    /**
     * URLDecoder turns '+' into a space and %XX escapes into bytes in charset; an unsupported
     * charset or a malformed escape returns the input unchanged.
     */
    public static String decode(final String value, final String charset) {
        try {
            return URLDecoder.decode(value, charset);
        } catch (final Exception e) {
            Log.w(TAG, "can't decode string", e);
            return value;
        }
    }

    /**
     * Binary units with one decimal in the default locale: 1536 gives "1.5KiB", 1048576 gives
     * "1.0MiB" and 1023 gives "1023.0B". MiB is the largest unit.
     */
    public static String formatBytes(int bytes) {
        float value = (float) bytes;
        String unit = "B";
        if (value >= 1 << 20) {
            value /= (float) (1 << 20);
            unit = "MiB";
        } else if (value >= 1 << 10) {
            value /= (float) (1 << 10);
            unit = "KiB";
        }
        return String.format(Locale.getDefault(), "%.1f%s", value, unit);
    }

    /**
     * Emits at most tokens units from largest to smallest, skipping units that are zero. For
     * example 3723004 ms with tokens 2 gives "1h2m", and 0 ticks gives "". Negative tokens never
     * reach zero, so every unit may appear.
     */
    public static String formatTicks(long ticks, int tokens) {
        final long[] units = new long[]{
                60 * 60 * 1000,
                60 * 1000,
                1000,
                1
        };
        final String[] suffixes = new String[]{
                "h",
                "m",
                "s",
                "ms"
        };
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < units.length && tokens != 0; ++i) {
            if (ticks >= units[i]) {
                builder.append(ticks / units[i]);
                builder.append(suffixes[i]);
                ticks %= units[i];
                --tokens;
            }
        }
        return builder.toString();
    }

    /**
     * Ticks are milliseconds turned into seconds for the rate, so 2048 bytes in 500 ms is 4096
     * B/s, printed as "4.0KiB/s".
     */
    public static String formatRate(int bytes, long ticks) {
        float value = (float) bytes / (float) (ticks / 1000.0f);
        String unit = "B";
        if (value >= 1 << 20) {
            value /= (float) (1 << 20);
            unit = "MiB";
        } else if (value >= 1 << 10) {
            value /= (float) (1 << 10);
            unit = "KiB";
        }
        return String.format(Locale.getDefault(), "%.1f%s/s", value, unit);
    }
}
