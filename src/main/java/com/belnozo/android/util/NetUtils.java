/*
 * Network checks and IP formatting: one probe opens a TCP connection to a port, another uses
 * InetAddress reachability, and formatIpAddress turns an int address into dotted text.
 */
package com.belnozo.android.util;

import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteOrder;

public final class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * Returns true only if the connect completes within timeout milliseconds; any failure,
     * including name resolution, counts as unreachable. The try-with-resources closes the socket
     * right after the probe.
     */
    public static boolean isReachable(final String host, final int port, final int timeout) {
        try (final Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeout);
            return true;
        } catch (final Exception ignored) {
            return false;
        }
    }

    /**
     * A host that can't be resolved raises UnknownHostException, an IOException, and is reported
     * as false.
     */
    public static boolean isReachable(final String host, final int timeout) {
        try {
            final InetAddress address = InetAddress.getByName(host);
            return address.isReachable(timeout);
        } catch (final IOException ignored) {
            return false;
        }
    }

    public static String formatIpAddress(final int address) {
        int value = address;
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            value = Integer.reverseBytes(value);
        }
        final byte[] bytes = {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
        try {
            final InetAddress inet = InetAddress.getByAddress(bytes);
            return inet.getHostAddress();
        } catch (final UnknownHostException ex) {
            Log.w(TAG, "unknown host exception", ex);
            return "0.0.0.0";
        }
    }
}
