package com.belnozo.dxu.service;

import android.content.pm.PackageManager;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.web.WebServerHelper;
import com.belnozo.dxusdk.Component;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Auto discovery within the local network to find suitable companion.
 */
public abstract class DiscoveryManager {

    /**
     * Discover all nearby desktops
     */
    public static void discoverAllNearbyDesktops() {

        Thread thread = new Thread() {
            @Override
            public void run() {

                discoverNearbyDesktops();
            }
        };

        thread.setDaemon(true);

        thread.start();
    }

    /**
     * Returns the bytes of a protocol message to be broadcast
     *
     * @param mt message type
     *
     * @return the bytes of a protocol message to be broadcast
     *
     * @throws UnsupportedEncodingException
     */
    private static byte[] getBroadcastMessage(MessageType mt) throws UnsupportedEncodingException, PackageManager.NameNotFoundException {
        // Message format
        // <port no of primary http server of device> +<type of message> +<message body>


        // <port no of primary http server of device>
        int httpServerPort = LocalStorage.getPrimaryHttpPort(DXUApp.getContext());

        final String message = String.format(Locale.ENGLISH, "%05d%d", httpServerPort, mt.getType());

        return message.getBytes("ASCII");
    }

    private static byte[] getBroadcastMessage(MessageType mt, String manifestXml) throws UnsupportedEncodingException, PackageManager.NameNotFoundException {

        if (manifestXml == null || manifestXml.trim().isEmpty() || !LocalStorage.isDeployEnabled(DXUApp.getContext()))
            return getBroadcastMessage(mt);

        // Message format
        // <port no of primary http server of device> + <type of message> + "\r\n"+ <message body>


        // <port no of primary http server of device>
        int httpServerPort = LocalStorage.getPrimaryHttpPort(DXUApp.getContext());

        String message = String.format(Locale.ENGLISH, "%05d%d\r\n%s", httpServerPort, mt.getType(), manifestXml);
        System.err.println("Hello message: " + message);
        return message.getBytes("ASCII");
    }

    /**
     * Discover nearby desktops
     */
    private static void discoverNearbyDesktops() {
        /*
         * Distribute our webserver ports around the entire local network.
         */

        try {
            final ArrayList<String> addressesForBroadcast = WebServerHelper.getAddressesForBroadcast();
            if (addressesForBroadcast != null && addressesForBroadcast.size() > 0) {

                final byte[] data = getBroadcastMessage(MessageType.AUTO_DISCOVERY);
                final int port = LocalStorage.getPrimaryDesktopUdpPort(DXUApp.getContext());
                for (String address : addressesForBroadcast) {
                    sendUDPPacket(address, port, data, true, false);
                }


                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        for (String address : addressesForBroadcast) {
                            sendUDPPacket(address, port, data, true, false);
                        }
                    }
                }, UdpListener.REDISCOVERY_DELAY);

            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Sends a single UDP packet
     *
     * @param address      destination address
     * @param port         destination port
     * @param data         packet payload
     * @param broadcast    True if we are broadcasting
     * @param statusReport True if a failure has to be reported as deploy status
     */
    private static synchronized void sendUDPPacket(String address, int port, byte[] data, boolean broadcast, boolean statusReport) {
        DatagramSocket socket = null;

        try {
            if(data.length < 6)
                System.err.println("Warning!! Sending a UDP Packet of size " + data.length + ". Discovery Manager may not work properly");
            socket = new DatagramSocket();

            socket.setBroadcast(broadcast);
            socket.setReuseAddress(true);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), port));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
            if(statusReport)
                Component.deployStatus(DXUApp.getContext(), 1, -1, 0, 0, e.toString());
        } finally {
            WebServerHelper.close(socket);
        }
    }

    public static void sendNonBroadcastUDPMessage(final String address, final int port, final String manifestXml, final boolean isPing) {
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Discovery reply, or forced pairing carrying the manifest
                    final byte[] data = isPing ? getBroadcastMessage(MessageType.DISCOVERY_REPLY) : getBroadcastMessage(MessageType.FORCED_PAIRING, manifestXml);

                    sendUDPPacket(address, port, data, false, manifestXml != null && !manifestXml.isEmpty());

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(e);
                    if (manifestXml != null && !manifestXml.isEmpty())
                        Component.deployStatus(DXUApp.getContext(), 1, -1, 0, 0, e.toString());
                }
            }
        };
        thread.start();
    }

}
