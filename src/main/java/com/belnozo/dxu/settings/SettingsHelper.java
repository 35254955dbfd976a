package com.belnozo.dxu.settings;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Base64;

import com.belnozo.android.util.core.network.NetworkConfigurator;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.plugin.Pairing;
import com.belnozo.dxu.utility.Credentials;
import com.belnozo.dxu.utility.KeyStore;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.ItemValue;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxusdk.model.EthernetConfig;
import com.belnozo.dxusdk.model.Security;
import com.belnozo.dxusdk.model.WifiConfig;

/**
 * The platform calls behind the Android settings' editors, the pairing and the Wi-Fi settings request.
 * A saved Wi-Fi network is an item of three values: SSID (string), security (enum, dxusdk Security ids) and key (string).
 */
public class SettingsHelper {

	private static final String[] DATE_FORMATS = { "", "MM-dd-yyyy", "dd-MM-yyyy", "yyyy-MM-dd" };

	private static final String ETH_INTERFACE = "eth0";

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static String unquote(String s) {
		return s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	@SuppressWarnings("deprecation")
	private static List<WifiConfiguration> getConfiguredNetworks() {
		final List<WifiConfiguration> networks = getWifiManager(DXUApp.getContext()).getConfiguredNetworks();
		return networks == null ? new ArrayList<WifiConfiguration>() : networks;
	}

	private static int getSecurity(WifiConfiguration config) {
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
			return Security.WPA_WPA2_PSK.getId();
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP))
			return Security.EAPx802_1.getId();
		return config.wepKeys != null && config.wepKeys[0] != null ? Security.WEP.getId() : Security.NONE.getId();
	}

	private static String getKey(WifiConfiguration config) {
		if (config.preSharedKey != null)
			return unquote(config.preSharedKey);
		return config.wepKeys != null ? unquote(config.wepKeys[0]) : null;
	}

	/**
	 * The saved networks with their keys as the Wi-Fi manager holds them.
	 */
	public static List<WifiConfig> getWifiConfigWithPassword(Context context) {
		final List<WifiConfig> list = new ArrayList<WifiConfig>();
		for (WifiConfiguration network : getConfiguredNetworks()) {
			final WifiConfig config = new WifiConfig();
			config.ssid = unquote(network.SSID);
			config.sec = getSecurity(network);
			config.pwd = getKey(network);
			list.add(config);
		}
		return list;
	}

	public static Collection<ItemValue> getWifiNetworks(Context context) {
		final ArrayList<ItemValue> items = new ArrayList<ItemValue>();
		for (WifiConfig config : getWifiConfigWithPassword(context)) {
			final ItemValue item = new ItemValue();
			item.addItem(new StringValue(null, config.ssid));
			item.addItem(new EnumValue(null, config.sec));
			item.addItem(new StringValue(null, config.pwd));
			items.add(item);
		}
		return items;
	}

	/**
	 * Forgets every saved network whose SSID is not to be kept.
	 */
	@SuppressWarnings("deprecation")
	public static void clearSavedWiFiNetworkList(HashSet<String> toKeep) {
		final WifiManager wifi = getWifiManager(DXUApp.getContext());
		for (WifiConfiguration network : getConfiguredNetworks()) {
			if (!toKeep.contains(unquote(network.SSID)))
				wifi.removeNetwork(network.networkId);
		}
	}

	/**
	 * Saves the networks, replacing saved ones of the same SSID.
	 *
	 * @return "" when all were saved, else the SSIDs that were not
	 */
	@SuppressWarnings("deprecation")
	public static String addWifiNetworks(ItemValue[] items) {
		final WifiManager wifi = getWifiManager(DXUApp.getContext());
		final StringBuilder failed = new StringBuilder();
		for (ItemValue item : items) {
			final ArrayList<Value> values = item.getItemList();
			final String ssid = ((StringValue) values.get(0)).getValue();
			final int security = values.size() > 1 ? ((EnumValue) values.get(1)).getValue() : Security.NONE.getId();
			final String key = values.size() > 2 && ((StringValue) values.get(2)).getValue() != null
					? ((StringValue) values.get(2)).getValue() : "";
			clearSavedWiFiNetwork(ssid);
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = "\"" + ssid + "\"";
			if (security == Security.WPA_WPA2_PSK.getId())
				config = Pairing.createWpaConnection(config, key);
			else if (security == Security.WEP.getId())
				config = Pairing.createWepConnection(config, key);
			else
				config = Pairing.createOpenConnection(config);
			final int id = wifi.addNetwork(config);
			if (id < 0)
				failed.append(ssid).append(' ');
			else
				wifi.enableNetwork(id, false);
		}
		// the literal "": the editor compares the result with != ""
		return failed.length() == 0 ? "" : failed.toString().trim();
	}

	@SuppressWarnings("deprecation")
	private static void clearSavedWiFiNetwork(String ssid) {
		final WifiManager wifi = getWifiManager(DXUApp.getContext());
		for (WifiConfiguration network : getConfiguredNetworks()) {
			if (ssid.equals(unquote(network.SSID)))
				wifi.removeNetwork(network.networkId);
		}
	}

	/**
	 * With true, forgets every saved network (NetworkConfigurator.purge, which first turns Wi-Fi on).
	 */
	public static void removeExistingNetworks(boolean remove) {
		if (remove)
			new NetworkConfigurator(DXUApp.getContext()).purge();
	}

	public static boolean getWifiState(Context context) {
		return getWifiManager(context).isWifiEnabled();
	}

	@SuppressWarnings("deprecation")
	public static boolean setWifiState(Context context, boolean enabled) {
		return getWifiManager(context).setWifiEnabled(enabled);
	}

	/**
	 * The Wi-Fi band (0 auto, 1 5 GHz, 2 2.4 GHz) through the hidden band calls; 0 where they are missing.
	 */
	public static int getWifiFrequency(Context context) {
		try {
			return (Integer) WifiManager.class.getMethod("getFrequencyBand").invoke(getWifiManager(context));
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean setWifiFrequency(Context context, int band) {
		try {
			WifiManager.class.getMethod("setFrequencyBand", int.class, boolean.class).invoke(getWifiManager(context), band, true);
			return true;
		} catch (Exception e) {
			Logger.logError(e);
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean getBluetoothState() {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	@SuppressWarnings({ "deprecation", "MissingPermission" })
	public static boolean setBluetoothState(boolean enabled) {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			return false;
		return enabled == adapter.isEnabled() || (enabled ? adapter.enable() : adapter.disable());
	}

	@SuppressWarnings({ "deprecation", "MissingPermission" })
	public static String getBluetoothDeviceName() {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter == null ? null : adapter.getName();
	}

	@SuppressWarnings({ "deprecation", "MissingPermission" })
	public static boolean setBluetoothDeviceName(String name) {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.setName(name);
	}

	public static int getEndButtonBehavior(ContentResolver cr) {
		return Settings.System.getInt(cr, "end_button_behavior", 2);
	}

	public static boolean setEndButtonBehavior(ContentResolver cr, String behavior) {
		try {
			return Settings.System.putInt(cr, "end_button_behavior", Integer.parseInt(behavior));
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean getUSBMassStorage(ContentResolver cr) {
		return Settings.Global.getInt(cr, "usb_mass_storage_enabled", 0) == 1;
	}

	public static boolean setUSBMassStorage(ContentResolver cr, boolean enabled) {
		return Settings.Global.putInt(cr, "usb_mass_storage_enabled", enabled ? 1 : 0);
	}

	/**
	 * @return the index of the current time zone in TimeZone.getAvailableIDs()
	 */
	public static int getTimeZone(ContentResolver cr) {
		final String[] ids = TimeZone.getAvailableIDs();
		final String current = TimeZone.getDefault().getID();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals(current))
				return i;
		}
		return 0;
	}

	public static void setTimeZone(ContentResolver cr, int index) {
		final AlarmManager alarm = (AlarmManager) DXUApp.getContext().getSystemService(Context.ALARM_SERVICE);
		alarm.setTimeZone(TimeZone.getAvailableIDs()[index]);
	}

	/**
	 * @return the index of the date format in DATE_FORMATS (0 = the locale's)
	 */
	public static int getDateFormat(ContentResolver cr) {
		final String format = Settings.System.getString(cr, "date_format");
		for (int i = 1; i < DATE_FORMATS.length; i++) {
			if (DATE_FORMATS[i].equals(format))
				return i;
		}
		return 0;
	}

	public static boolean setDateFormat(ContentResolver cr, int index) {
		return index >= 0 && index < DATE_FORMATS.length && Settings.System.putString(cr, "date_format", DATE_FORMATS[index]);
	}

	public static String getMobileDataState(Context context) {
		return String.valueOf(Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0));
	}

	public static boolean setMobileDataState(Context context, boolean enabled) {
		return Settings.Global.putInt(context.getContentResolver(), "mobile_data", enabled ? 1 : 0);
	}

	/**
	 * @return the current wallpaper as base64 PNG, or "" when there is none
	 */
	public static String getCurrentWallpaper(ContentResolver cr) {
		try {
			final Drawable drawable = WallpaperManager.getInstance(DXUApp.getContext()).getDrawable();
			if (!(drawable instanceof BitmapDrawable))
				return "";
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.logError(e);
			return "";
		}
	}

	public static boolean setWallpaper(String base64) {
		try {
			final byte[] image = Base64.decode(base64, Base64.DEFAULT);
			WallpaperManager.getInstance(DXUApp.getContext()).setBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
			return true;
		} catch (Exception e) {
			Logger.logError(e);
			return false;
		}
	}

	/**
	 * The Ethernet service ("ethernet") through its hidden configuration calls: an interface with no IP assignment
	 * reads as disabled, a static one as manual. Where the service is missing the configuration reads as null and is
	 * not applied.
	 */
	private static Object getEthernetManager(Context context) {
		final Object manager = context.getSystemService("ethernet");
		if (manager == null)
			throw new UnsupportedOperationException("no ethernet service");
		return manager;
	}

	public static EthernetConfig getEthNetwork(Context context) {
		try {
			final Object manager = getEthernetManager(context);
			final Object ip = manager.getClass().getMethod("getConfiguration", String.class).invoke(manager, ETH_INTERFACE);
			final String assignment = String.valueOf(ip.getClass().getMethod("getIpAssignment").invoke(ip));
			final EthernetConfig config = new EthernetConfig();
			config.enabled = !"UNASSIGNED".equals(assignment);
			config.connType = "STATIC".equals(assignment) ? EthernetConfig.ETH_ENUM_MANUAL : EthernetConfig.ETH_ENUM_DHCP;
			final Object statics = ip.getClass().getMethod("getStaticIpConfiguration").invoke(ip);
			if (statics != null) {
				final LinkAddress address = (LinkAddress) statics.getClass().getField("ipAddress").get(statics);
				final InetAddress gateway = (InetAddress) statics.getClass().getField("gateway").get(statics);
				final List<?> dns = (List<?>) statics.getClass().getField("dnsServers").get(statics);
				if (address != null) {
					config.ipAddress = address.getAddress().getHostAddress();
					config.netMask = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(
							address.getPrefixLength() == 0 ? 0 : -1 << (32 - address.getPrefixLength())).array()).getHostAddress();
				}
				config.routeAddr = gateway == null ? null : gateway.getHostAddress();
				config.dnsAddr = dns.isEmpty() ? null : ((InetAddress) dns.get(0)).getHostAddress();
			}
			return config;
		} catch (Exception e) {
			Logger.logError(e);
			return null;
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void setEthConfig(Context context, EthernetConfig config) throws Exception {
		final Object manager = getEthernetManager(context);
		final Class<?> ipClass = Class.forName("android.net.IpConfiguration");
		final Class assignments = Class.forName("android.net.IpConfiguration$IpAssignment");
		final String assignment = !config.enabled ? "UNASSIGNED" : config.connType == EthernetConfig.ETH_ENUM_MANUAL ? "STATIC" : "DHCP";
		final Object ip = ipClass.newInstance();
		ipClass.getMethod("setIpAssignment", assignments).invoke(ip, Enum.valueOf(assignments, assignment));
		if ("STATIC".equals(assignment)) {
			final Class<?> staticClass = Class.forName("android.net.StaticIpConfiguration");
			final Object statics = staticClass.newInstance();
			staticClass.getField("ipAddress").set(statics, LinkAddress.class.getConstructor(InetAddress.class, int.class).newInstance(
					InetAddress.getByName(config.ipAddress), Integer.bitCount(ByteBuffer.wrap(InetAddress.getByName(config.netMask).getAddress()).getInt())));
			if (config.routeAddr != null && !config.routeAddr.isEmpty())
				staticClass.getField("gateway").set(statics, InetAddress.getByName(config.routeAddr));
			if (config.dnsAddr != null && !config.dnsAddr.isEmpty())
				((List<InetAddress>) staticClass.getField("dnsServers").get(statics)).add(InetAddress.getByName(config.dnsAddr));
			ipClass.getMethod("setStaticIpConfiguration", staticClass).invoke(ip, statics);
		}
		manager.getClass().getMethod("setConfiguration", String.class, ipClass).invoke(manager, ETH_INTERFACE, ip);
	}

	/**
	 * The VPN profiles that the platform key store holds under the VPN_ prefix, an item each: its key and its stored
	 * bytes in Base64 (strings). Where the key store fails, the profiles read as null and are reported not set.
	 */
	public static ArrayList<ItemValue> getVPNNetworks() {
		try {
			final KeyStore keyStore = KeyStore.getInstance();
			final ArrayList<ItemValue> items = new ArrayList<ItemValue>();
			for (String key : keyStore.saw()) {
				final ItemValue item = new ItemValue();
				item.addItem(new StringValue(null, key));
				item.addItem(new StringValue(null, Base64.encodeToString(keyStore.get(key), Base64.NO_WRAP)));
				items.add(item);
			}
			return items;
		} catch (Exception e) {
			Logger.logError(e);
			return null;
		}
	}

	public static void clearAllVPNNetworks() {
		try {
			final KeyStore keyStore = KeyStore.getInstance();
			for (String key : keyStore.saw())
				keyStore.delete(key);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	public static boolean addVPNNetworks(ItemValue[] items) {
		try {
			Credentials.unlock(DXUApp.getContext());
			final KeyStore keyStore = KeyStore.getInstance();
			for (ItemValue item : items) {
				final ArrayList<Value> values = item.getItemList();
				keyStore.put(((StringValue) values.get(0)).getValue(), Base64.decode(((StringValue) values.get(1)).getValue(), Base64.DEFAULT));
			}
			return true;
		} catch (Exception e) {
			Logger.logError(e);
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isLocationProviderAllowed(ContentResolver cr, String provider) {
		final String allowed = Settings.Secure.getString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		return allowed != null && ("," + allowed + ",").contains("," + provider + ",");
	}

	@SuppressWarnings("deprecation")
	public static void setLocationProvider(ContentResolver cr, String provider, boolean enabled) {
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, (enabled ? "+" : "-") + provider);
	}

	/**
	 * USB tethering is on while a USB network interface (rndis, usb) is up; the hidden tethering calls wait for
	 * the tethering service, and without one they never return.
	 */
	public static boolean getUsbTethering(Context context) {
		try {
			for (NetworkInterface iface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if ((iface.getName().startsWith("rndis") || iface.getName().startsWith("usb")) && iface.isUp())
					return true;
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return false;
	}

	public static boolean setUsbTethering(Context context, boolean enabled) {
		try {
			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final Method method = ConnectivityManager.class.getMethod("setUsbTethering", boolean.class);
			return ((Integer) method.invoke(cm, enabled)) == 0;
		} catch (Exception e) {
			Logger.logError(e);
			return false;
		}
	}

	/**
	 * Whether airplane mode turns the radio (cell, bluetooth, wifi, nfc, wimax) off.
	 */
	public static boolean isRadioEnabled(ContentResolver cr, String mode) {
		final String radios = Settings.Global.getString(cr, Settings.Global.AIRPLANE_MODE_RADIOS);
		return radios != null && ("," + radios + ",").contains("," + mode + ",");
	}

	public static void enableRadio(ContentResolver cr, String mode, boolean enabled) {
		final String radios = Settings.Global.getString(cr, Settings.Global.AIRPLANE_MODE_RADIOS);
		final ArrayList<String> list = new ArrayList<String>();
		if (radios != null) {
			for (String radio : radios.split(",")) {
				if (!radio.isEmpty() && !radio.equals(mode))
					list.add(radio);
			}
		}
		if (enabled)
			list.add(mode);
		Settings.Global.putString(cr, Settings.Global.AIRPLANE_MODE_RADIOS, android.text.TextUtils.join(",", list));
	}
}
