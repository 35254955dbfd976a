package com.belnozo.dxu.web;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.belnozo.android.util.NetUtils;
import com.belnozo.android.util.StringUtils;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Util;
import com.belnozo.savetostorage.WebServer;

/**
 * Helpers of the web server and the UDP discovery: response headers, query parameters and the device's addresses as
 * the Wi-Fi connection reports them.
 */
public class WebServerHelper {

	public static void initResponseProperties(HttpResponse response) {
		WebServer.initResponseProperties(response);
	}

	/**
	 * Whether a JSONP callback is a plain script name, so that it may prefix the answer.
	 */
	public static boolean isCallbackName(String callback) {
		return callback != null && callback.matches("[A-Za-z_$][A-Za-z0-9_$.]*");
	}

	public static void close(Closeable closeable) {
		Util.close(closeable);
	}

	/**
	 * The query parameters of the URI, URL-decoded (a malformed escape stays as it is).
	 */
	public static Map<String, String> getParametersFromUrl(String uri) {
		final Map<String, String> params = new HashMap<String, String>();
		final int start = uri.indexOf('?');
		if (start < 0)
			return params;
		for (String pair : uri.substring(start + 1).split("&")) {
			if (pair.isEmpty())
				continue;
			final int eq = pair.indexOf('=');
			params.put(StringUtils.decode(eq < 0 ? pair : pair.substring(0, eq)),
					eq < 0 ? "" : StringUtils.decode(pair.substring(eq + 1)));
		}
		return params;
	}

	/**
	 * One http://address:port/ line per address of the device.
	 */
	public static Iterable<String> getConnectionURLs() {
		final ArrayList<String> urls = new ArrayList<String>();
		final int port = LocalStorage.getPrimaryHttpPort(DXUApp.getContext());
		for (String address : getDeviceAddresses())
			urls.add("http://" + address + ":" + port + "/");
		return urls;
	}

	/**
	 * The broadcast address of the Wi-Fi network, then the device's own addresses (to recognise its own packets).
	 */
	public static ArrayList<String> getAddressesForBroadcast() {
		final ArrayList<String> addresses = new ArrayList<String>();
		final DhcpInfo dhcp = getWifiManager().getDhcpInfo();
		if (dhcp != null && dhcp.ipAddress != 0)
			addresses.add(NetUtils.formatIpAddress((dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask));
		addresses.addAll(getDeviceAddresses());
		return addresses;
	}

	private static ArrayList<String> getDeviceAddresses() {
		final ArrayList<String> addresses = new ArrayList<String>();
		final int address = getWifiManager().getConnectionInfo().getIpAddress();
		if (address != 0)
			addresses.add(NetUtils.formatIpAddress(address));
		return addresses;
	}

	private static WifiManager getWifiManager() {
		return (WifiManager) DXUApp.getContext().getSystemService(Context.WIFI_SERVICE);
	}
}
