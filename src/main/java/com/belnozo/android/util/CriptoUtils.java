/*
 * Byte-wise transforms plus a Base64 wrapper: encode XORs every byte with 0x2a, encodeToString
 * then Base64-encodes the result without line breaks, and decode reverses both steps in the
 * opposite order.
 */
package com.belnozo.android.util;

import android.util.Base64;

public final class CriptoUtils {
    /**
     * Adds offset to each byte with 8-bit wraparound, so 0x7f plus 1 becomes 0x80 (-128). The
     * input array is left unchanged.
     */
    public static byte[] rot(final byte[] buffer, final int offset) {
        final byte[] copy = new byte[buffer.length];
        for (int i = 0; i < buffer.length; ++i) {
            copy[i] = (byte)(buffer[i] + offset);
        }
        return copy;
    }

    /**
     * Only the low 8 bits of key change the result, and applying it twice with the same key
     * restores the input.
     */
    public static byte[] xor(final byte[] buffer, final int key) {
        final byte[] copy = new byte[buffer.length];
        for (int i = 0; i < buffer.length; ++i) {
            copy[i] = (byte)(buffer[i] ^ key);
        }
        return copy;
    }

    public static byte[] encode(final byte[] buffer) {
        return xor(buffer, 0x2a);
    }

    public static String encodeToString(final byte[] buffer) {
        return Base64.encodeToString(encode(buffer), Base64.NO_WRAP);
    }

    public static byte[] decode(final String buffer) {
        return xor(Base64.decode(buffer, Base64.NO_WRAP), 0x2a);
    }

    public static String decodeToString(final String buffer) {
        // Uses the platform default charset, which is UTF-8 on Android.
        return new String(decode(buffer));
    }
}
