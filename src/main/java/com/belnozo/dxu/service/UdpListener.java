/*
 * Daemon thread that binds the device UDP port and answers desktops announcing themselves. Each
 * datagram starts with a five-digit port and a one-digit message type. For type 0 from a host that
 * is not one of the device's own broadcast addresses, or from loopback, it sends a discovery reply
 * through DiscoveryManager and schedules a second reply 12 s later. The reply goes to the
 * announced port, or to the stored primary desktop port when that field does not parse. run keeps
 * rebinding while keepRunning is set, and stopListener closes the socket to break out of the
 * blocking receive.
 */
package com.belnozo.dxu.service;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxu.web.WebServerHelper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Thread that listens for UDP connections
 */
public class UdpListener extends Thread {

    /**
     * The amount of time that needs to elapse before a device re-attempts to discover
     * the desktop application
     */
    public static final int REDISCOVERY_DELAY = 12000;
	/**
	 * Volatile, so the loop sees a stopListener call made from another thread.
	 */
	private volatile boolean keepRunning = true;
	private DatagramSocket socket = null;
	/**
	 * Daemon timer for delayed replies; stopListener cancels it, dropping any pending replies.
	 */
	private final Timer rediscoveryTimer = new Timer("UdpRediscovery", true);

	/**
	 * Constructor
	 */
	public UdpListener() {

		this.setDaemon(true);
		this.setName("UdpListener");
		this.keepRunning = true;
	}

	/**
	 * The result tells run whether to pause before rebinding: true means the socket was bound,
	 * even if a receive failed later.
	 */
	private boolean listenForUDP(final int port) {
		// false only when the socket could not be created
		boolean rc = false;
		try {
			// Binds to the wildcard address, so packets arrive on every interface.
			socket = new DatagramSocket(port, InetAddress.getByName("0.0.0.0"));
			rc = true;
			socket.setBroadcast(true);
			socket.setReuseAddress(true);
			// A timeout of 0 blocks indefinitely; the loop ends only when keepRunning is cleared,
			// or when closing the socket makes receive throw.
			socket.setSoTimeout(0);

			// Datagrams longer than 512 bytes are truncated; the packet object is reused for each
			// receive.
			final byte[] buf = new byte[512];

			final DatagramPacket packet = new DatagramPacket(buf, buf.length);

			while (this.keepRunning) {
				socket.receive(packet);
				final String message = new String(buf, 0, packet.getLength(), "ASCII");

				// For example, "080800" gives port "08080" = 8080 and type "0" = 0; a field that
				// fails to parse becomes -1.
				String portstr = StringUtils.subString(message, 0, 5, "");
				String msgtypestr = StringUtils.subString(message, 5, 6, "");

				int port1 = StringUtils.parseInt(portstr, -1);
				int msgtype = StringUtils.parseInt(msgtypestr, -1);


				// Invalid data is only logged and processing continues; type -1 never matches 0,
				// so such a packet gets no reply.
				if (port1 == -1 || msgtype == -1) {
                    System.err.println("================ Invalid Scan2Pair Data ================");
                    System.err.println("Data = " + message);
                    System.err.println("From = " + packet.getAddress().getHostAddress());
                }

				// Checked per packet, so turning discovery off stops the replies without closing
				// the socket.
				if (this.keepRunning && LocalStorage.isDiscoveryManagerEnabled(DXUApp.getContext())) {
					if (msgtype == 0) { // This is a host claiming to be a
										// desktop
						final String host = packet.getAddress().getHostAddress();

						final ArrayList<String> addressesForBroadcast = WebServerHelper.getAddressesForBroadcast();
						// Skipping the device's own addresses keeps it from answering its own
						// broadcasts; loopback is still answered.
						if (!addressesForBroadcast.contains(host) || "127.0.0.1".equals(host)) {

							if (port1 == -1) {

								// add the main udp port
								final int thePort = LocalStorage.getPrimaryDesktopUdpPort(DXUApp.getContext());

								DiscoveryManager.sendNonBroadcastUDPMessage(host, thePort, null, true);
								
								//Scheduled a ping to refresh status
								rediscoveryTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										DiscoveryManager.sendNonBroadcastUDPMessage(host, thePort, null, true);
									}
								}, REDISCOVERY_DELAY);

								// Skips the reply below, which would otherwise go to port -1.
								continue;
							}

							// Replies on the port the desktop announced.
							DiscoveryManager.sendNonBroadcastUDPMessage(host, port1, null, true);
							//Scheduled a ping to refresh status
							rediscoveryTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									DiscoveryManager.sendNonBroadcastUDPMessage(host, port1, null, true);
								}
							}, REDISCOVERY_DELAY);
						}
					}
				}
			}
		} catch (final Exception e2) {
			e2.printStackTrace();
			Logger.logError(e2);
		} catch (final Throwable e1) {
			System.out.println("********** OOM in UDP Socket Creation *********");
			e1.printStackTrace();
			System.out.println("********** OOM in UDP Socket Creation *********");
			Logger.logError(e1);
		} finally {
			// The socket is closed on every exit path; run then binds a fresh one if it should
			// keep going.
			WebServerHelper.close(socket);
		}
		return rc;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {

		int port = LocalStorage.getPrimaryDeviceUdpPort(DXUApp.getContext());

		// Rebinds immediately after a bound socket fails, with no delay.
		while (this.keepRunning) {
			if (!listenForUDP(port)) {
				try {
					// The 100 ms pause applies only when binding fails, for example when the port
					// is already in use.
					Thread.sleep(100);
				} catch (final Exception e) {
					e.printStackTrace();
					Logger.logError(e);
				}
			}
		}
	}

	/**
	 * Returns true if this thread is running
	 *
	 * @return true if this thread is running
	 */
	public boolean isRunning() {
		// Both conditions are needed: the flag, cleared by stopListener, and a thread that has
		// started and not yet finished.
		return this.keepRunning && this.isAlive();
	}

	/**
	 * Stops the listener thread
	 */
	public void stopListener() {
		this.keepRunning = false;
		rediscoveryTimer.cancel();

		// Closing the socket makes the blocked receive throw, so listenForUDP returns and run sees
		// the cleared flag.
		WebServerHelper.close(socket);
	}
}
