/*
 * Builds and installs the device-settings editors that the configuration engine uses to read and
 * write Android settings by id. setContext stores a context and attaches valuesListener to the
 * current parser. Before any get or set pass over a HashParser, the listener looks up the wifi
 * radio editor and calls register() if it is missing. register(Context) first hands a
 * ContentResolver to the editor classes that keep one statically, then installs one editor per id
 * on the current HashParser. Some editors are skipped or swapped depending on the API level or the
 * device product name.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.ValueRequestListener;
import com.belnozo.dxu.xmlengine.XMLParser;

public class AndroidValues
{
	/**
	 * These ids are the lookup names for editors on the HashParser; register(Context) passes them
	 * to the editor constructors, paired with a settings key where the editor takes one.
	 */
	public static final String ID_WIFI_NETWORK = "ADD_WIFI_NETWORK";
	public static final String ID_ETH = "ADD_ETH_NETWORK";
	public static final String ID_VPN = "ADD_VPN_NETWORK";
	public static final String ID_GENERIC = "ADD_GENERIC_ANDROID_SETTING";
	/**
	 * Doubles as the marker checked by valuesListener: register(Context) installs this editor
	 * unconditionally inside its HashParser branch, so its absence means registration has not run
	 * on that parser.
	 */
	public static final String ID_WIFI_RADIO = "SYSTEM_WIFI_RADIO";
	public static final String ID_WIFI_SLEEP = "SYSTEM_WIFI_SLEEP_POLICY";
	public static final String ID_WIFI_WATCHDOG = "SYSTEM_WIFI_WATCHDOG";
	public static final String ID_MAX_DHCP_RETIRES = "SYSTEM_MAX_DHCP_RETIRES";
	public static final String ID_MAX_OPEN_NETWORKS = "SYSTEM_MAX_OPEN_NETWORKS";
	public static final String ID_WIFI_NOTIFY_OPEN = "SYSTEM_OPEN_NETWORKS_NOTICIFICATION";
	public static final String ID_WIFI_NOTIFY_DELAY = "SYSTEM_OPEN_NETWORKS_NOTICIFICATION_DELAY";
	public static final String ID_GPS_SATELLITES = "SYSTEM_USE_GPS_SATELLITES";
	public static final String ID_GPS_WIRELESS = "SYSTEM_USE_WIRELESS_NETWORK";
	public static final String ID_GOOGLE_LOCATION = "SYSTEM_LOCATION_AND_GOOGLE_SEARCH";
	public static final String ID_DEBUGGING = "SYSTEM_USB_DEBUGGING";
	public static final String ID_TETHERING = "SYSTEM_USB_TETHERING";
	public static final String ID_SCREEN_ROTATION = "SYSTEM_ENABLE_SCREEN_ROTATION";
	public static final String ID_DEFAULT_ORIENTATION = "SYSTEM_SET_DEFAULT_ORIENTATION";
	public static final String ID_AUTO_BRIGHTNESS = "SYSTEM_SCREEN_AUTOMATIC_BRIGHTNESS";
	public static final String ID_BRIGHTNESS = "SYSTEM_SCREEN_BRIGHTNESS";
	public static final String ID_AUTO_TIME = "SYSTEM_AUTO_TIME";
	public static final String ID_AUTO_TIME_ZONE = "SYSTEM_AUTO_TIME_ZONE";
	public static final String ID_TIME_ZONE = "SYSTEM_TIME_ZONE";
	public static final String ID_DATE_FORMAT = "SYSTEM_DATE_FORMAT";
	public static final String ID_TIME_FORMAT = "SYSTEM_TIME_FORMAT";
	public static final String ID_SHOW_PASSWORD = "SYSTEM_SHOW_PASSWORD";
	public static final String ID_VIBRATE = "SYSTEM_VIBRATE_ON";
	public static final String ID_HAPTIC = "SYSTEM_HAPTIC_FEEDBACK_ENABLED";
	public static final String ID_END_BUTTON = "SYSTEM_END_BUTTON_BEHAVIOR";
	public static final String ID_REMOVE_NETWORKS = "SYSTEM_REMOVE_EXISTING_NETWORKS";
	public static final String ID_AIRPLANE_MODE_CELL = "AIRPLANE_MODE_RADIO_CELL";
	public static final String ID_AIRPLANE_MODE_BLUETOOTH = "AIRPLANE_MODE_RADIO_BLUETOOTH";
	public static final String ID_AIRPLANE_MODE_WIFI = "AIRPLANE_MODE_RADIO_WIFI";
	public static final String ID_AIRPLANE_MODE_NFC = "AIRPLANE_MODE_RADIO_NFC";
	public static final String ID_AIRPLANE_MODE_WIMAX = "AIRPLANE_MODE_RADIO_WIMAX";
	public static final String ID_HTTP_PROXY = "SYSTEM_SET_HTTP_PROXY";
	public static final String ID_DIM_SCREEN = "SYSTEM_DIM_SCREEN_STATE";
	public static final String ID_DEV_OPTION = "SYSTEM_DEVELOPER_OPTION";
	public static final String ID_SCREEN_TIMEOUT = "SYSTEM_SCREEN_OFF_TIMEOUT";
	public static final String ID_BRIGHTNESS_MODE = "SYSTEM_BRIGHTNESS_MODE";
	public static final String ID_MAX_OPEN_NETWORK = "SYSTEM_MAXIMUM_OPEN_NETWORK";
	public static final String ID_LOCATION_ALLOWED = "SYSTEM_LOCATION_PROVIDERS_ALLOWED";
	public static final String ID_WALLPAPER = "SYSTEM_WALLPAPER";
	public static final String ID_HOME_WALLPAPER = "SYSTEM_WALLPAPER_ON_HOME_SCREEN";
	public static final String ID_WIFI_FREQUENCY_BAND = "SYSTEM_WIFI_FREQUENCY_BAND";
	public static final String ID_BLUETOOTH_RADIO = "SYSTEM_BLUETOOTH_RADIO";
	public static final String ID_BLUETOOTH_NAME = "SYSTEM_BLUETOOTH_DEVICE_NAME";
	public static final String ID_AIRPLANE = "SYSTEM_AIRPLANE_MODE";
	public static final String ID_BLUETOOTH_VOLUME = "SYSTEM_BLUETOOTH_HEADSET_VOLUME";
	public static final String ID_MOBILE_DATA = "SYSTEM_MOBILE_DATA";
	public static final String ID_DATA_ROAMING = "SYSTEM_DATA_ROAMING";
	public static final String ID_GPS = "SYSTEM_GPS";
	public static final String ID_ACCELEROMETER_ROTATION = "SYSTEM_ACCELEROMETER_ROTATION";
	
	/**
	 * Set only by setContext, and only with a non-null context; read by register() to choose which
	 * context registration uses.
	 */
	private static Context mContext;
	/**
	 * Registers the Android editors when no editor for SYSTEM_WIFI_RADIO is present yet.
	 */
	private static final ValueRequestListener valuesListener = new ValueRequestListener()
	{
		
		public void onSetValues( IParser parseDataSource, Configuration config )
		{
			// Other parser types are ignored, because registration writes into a HashParser.
			if(parseDataSource instanceof HashParser)
			{
				HashParser hashSource = (HashParser) parseDataSource;
				// This check makes registration run once per parser: after the first pass installs
				// the wifi radio editor, later passes find it and skip register().
				if(hashSource.getEditor( ID_WIFI_RADIO ) == null)
					register();
			}

		}
		
		// Reading values triggers the same lazy registration as writing them, so whichever pass
		// comes first installs the editors.
		public void onGetValues( IParser parseDataSource, Configuration config )
		{
			if(parseDataSource instanceof HashParser)
			{
				HashParser hashSource = (HashParser) parseDataSource;
				if(hashSource.getEditor( ID_WIFI_RADIO ) == null)
					register();
			}

		}
	};
	
	/**
	 * Only stores the context and subscribes the listener; the editors themselves are installed
	 * later, when the parser calls the listener during a get or set pass.
	 */
	public static void setContext(Context context)
	{
		// A null context returns early, so an already stored context is kept and no listener is
		// added.
		if(context == null)
			return;
		
		mContext = context;
		// The listener is attached to whichever parser is current at the time of this call.
		IParser source = XMLParser.currentParser();
		if(source instanceof HashParser)
		{
			((HashParser) source).addValueListener(valuesListener);
		}
	}
	
	
	/**
	 * Needs a non-null context, since the resolver comes from context.getContentResolver() on the
	 * first line. If the current parser is not a HashParser, only the static resolvers are set and
	 * no editors are installed.
	 */
	public static void register(Context context)
	{
		ContentResolver resolver = context.getContentResolver();
		//set the content resolver for static usage.
		AndroidBooleanEditor.setContentResolver(resolver);
		AndroidEnumEditor.setContentResolver(resolver);
		AndroidIntegerEditor.setContentResolver(resolver);
		AndroidStringEditor.setContentResolver(resolver);
		LocationProvidedEditor.setContentResolver(resolver);
		AirplaneModeEditor.setContentResolver(resolver);
		
		// The resolvers are set above before this point, so the editors installed below are
		// created after their classes already hold the resolver.
		IParser source = XMLParser.currentParser();
		if(source instanceof HashParser)
		{
			HashParser hashSource = (HashParser) source;
			// GenericEditor, TimeZoneEditor and DateFormatEditor receive the resolver through
			// their constructors rather than through a static setter.
			hashSource.setEditor( new GenericEditor(ID_GENERIC,resolver));
			hashSource.setEditor( new WifiStateEditor(ID_WIFI_RADIO,context));
			hashSource.setEditor( new WifiNetworkEditor( ID_WIFI_NETWORK) );
			// The product name is lowercased first, so the substring match ignores case; on a
			// matching device no Ethernet editor is installed. The same test below also leaves out
			// the tethering editor.
			if( !Build.PRODUCT.toLowerCase().contains( "joya" ) )
				hashSource.setEditor( new AndroidEthernetEditor( ID_ETH ) );
			
			// Each Android*Editor pairs an id with an Android settings key name, a boolean flag
			// and numeric arguments; here ID_WIFI_SLEEP is bound to the key wifi_sleep_policy.
			hashSource.setEditor( new AndroidEnumEditor( 
					ID_WIFI_SLEEP, 
					"wifi_sleep_policy", 
					false, 
					2, 
					1));

			
			hashSource.setEditor( new AndroidBooleanEditor( 
					ID_WIFI_WATCHDOG, 
					"wifi_watchdog_on", 
					true, 
					1 ));
			hashSource.setEditor( new AndroidIntegerEditor(
					ID_MAX_DHCP_RETIRES, 
					"wifi_max_dhcp_retry_count", 
					true, 
					9, 
					1));
			// The same key wifi_num_open_networks_kept is installed again under
			// ID_MAX_OPEN_NETWORKS at the end of this method, so both ids are bound to the same
			// setting.
			hashSource.setEditor( new AndroidIntegerEditor(
					ID_MAX_OPEN_NETWORK, 
					"wifi_num_open_networks_kept", 
					true, 
					10, 
					1));

			hashSource.setEditor( new AndroidBooleanEditor( 
					ID_WIFI_NOTIFY_OPEN, 
					"wifi_networks_available_notification_on", 
					true, 
					1 ));
			hashSource.setEditor( new AndroidIntegerEditor( 
					ID_WIFI_NOTIFY_DELAY, 
					"wifi_networks_available_repeat_delay",
					true,
					600,
					1 ));
			// Unlike the generic integer and boolean editors, MobileDataEditor is given the
			// context as well as its key.
			hashSource.setEditor( new MobileDataEditor(ID_MOBILE_DATA, "mobile_data", true, context));		
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_DATA_ROAMING, 
					"data_roaming", 
					true, 
					1 ));
			
			hashSource.setEditor( new BluetoothStateEditor(ID_BLUETOOTH_RADIO) );
			hashSource.setEditor( new BluetoothNameEditor(ID_BLUETOOTH_NAME) );
			hashSource.setEditor( new AndroidIntegerEditor(
					ID_BLUETOOTH_VOLUME, 
					"volume_bluetooth_sco", 
					true, 
					7,
					0));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_AIRPLANE, 
					"airplane_mode_on", 
					false, 
					1));
			// Uses == rather than >=, so only KitKat itself gets the frequency band editor: API 19
			// installs it, while API 18 and API 21 do not.
			if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
			{
				hashSource.setEditor( new WifiFrequencyEditor(ID_WIFI_FREQUENCY_BAND,context) );

			}
			
			// Below KitKat there are three editors, one per location provider name (gps, network,
			// passive). From KitKat on, a single enum editor on location_mode under ID_GPS is
			// installed instead, so the three provider ids have no editor on those devices.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				hashSource.setEditor( new LocationProvidedEditor(ID_GPS_SATELLITES,"gps" ) );
				hashSource.setEditor( new LocationProvidedEditor(ID_GPS_WIRELESS,"network"));
				hashSource.setEditor( new LocationProvidedEditor(ID_GOOGLE_LOCATION,"passive"));
			}
			else
			{
				hashSource.setEditor( new AndroidEnumEditor(
						ID_GPS, 
						"location_mode", 
						true, 
						3, 
						2 ));
			}
			
			hashSource.setEditor( new VpnEditor( ID_VPN));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_DEBUGGING, 
					"adb_enabled", 
					true, 
					1));
			if( !Build.PRODUCT.toLowerCase().contains( "joya" ) )
				hashSource.setEditor( new TetheringEditor(ID_TETHERING,context));
			
			// ID_SCREEN_ROTATION is bound to accelerometer_rotation.
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_SCREEN_ROTATION, 
					"accelerometer_rotation", 
					false, 
					0));
			
			hashSource.setEditor( new AndroidEnumEditor(
					ID_DEFAULT_ORIENTATION, 
					"user_rotation", 
					false, 
					0,
					0));
			// screen_brightness_mode is also installed under ID_BRIGHTNESS_MODE further down, with
			// a different flag value.
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_AUTO_BRIGHTNESS, 
					"screen_brightness_mode", 
					false, 
					0));
			hashSource.setEditor( new AndroidIntegerEditor(
					ID_BRIGHTNESS, 
					"screen_brightness", 
					false, 
					102,
					0));

			hashSource.setEditor( new AndroidBooleanEditor( 
					ID_AUTO_TIME, 
					"auto_time",
					false,
					1));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_AUTO_TIME_ZONE, 
					"auto_time_zone", 
					false, 
					1));
			// The time zone and date format editors receive the resolver directly.
			hashSource.setEditor( new TimeZoneEditor(ID_TIME_ZONE, resolver));
			hashSource.setEditor( new DateFormatEditor(ID_DATE_FORMAT,resolver));
			hashSource.setEditor( new AndroidBooleanEditor( 
					ID_TIME_FORMAT, 
					"time_12_24", 
					false, 
					0));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_SHOW_PASSWORD, 
					"show_password", 
					false, 
					0));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_VIBRATE,
					"vibrate_when_ringing", 
					false, 
					0));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_HAPTIC, 
					"haptic_feedback_enabled", 
					false, 
					0));
			hashSource.setEditor( new AndroidBooleanEditor( 
					ID_END_BUTTON,
					"incall_power_button_behavior", 
					true, 
					2 ));
			hashSource.setEditor( new RemoveNetworkEditor(ID_REMOVE_NETWORKS));
			// The five airplane-mode editors share one class and differ only in the radio name
			// passed with each id: cell, bluetooth, wifi, nfc and wimax.
			hashSource.setEditor( new AirplaneModeEditor(
					ID_AIRPLANE_MODE_CELL, 
					"cell"));
			hashSource.setEditor( new AirplaneModeEditor(
					ID_AIRPLANE_MODE_BLUETOOTH, 
					"bluetooth"));
			hashSource.setEditor( new AirplaneModeEditor(
					ID_AIRPLANE_MODE_WIFI, 
					"wifi"));
			hashSource.setEditor( new AirplaneModeEditor(
					ID_AIRPLANE_MODE_NFC, 
					"nfc"));
			hashSource.setEditor( new AirplaneModeEditor(
					ID_AIRPLANE_MODE_WIMAX, 
					"wimax"));
			// ID_HTTP_PROXY uses the string editor on http_proxy; ID_HOME_WALLPAPER further down
			// uses it on wallpaper_activity.
			hashSource.setEditor( new AndroidStringEditor(
					ID_HTTP_PROXY, 
					"http_proxy", 
					true, 
					1));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_DIM_SCREEN, 
					"dim_screen", 
					true, 
					0));
			hashSource.setEditor( new AndroidIntegerEditor( 
					ID_SCREEN_TIMEOUT, 
					"screen_off_timeout", 
					true, 
					0,
					0));
			hashSource.setEditor( new AndroidBooleanEditor( 
					ID_DEV_OPTION, 
					"development_settings_enabled", 
					true, 
					1));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_BRIGHTNESS_MODE, 
					"screen_brightness_mode", 
					true, 
					0));
			hashSource.setEditor( new AndroidBooleanEditor(
					ID_LOCATION_ALLOWED, 
					"location_providers_allowed", 
					true, 
					2));
			
			hashSource.setEditor(  new AndroidStringEditor(
					ID_HOME_WALLPAPER,
					"wallpaper_activity",
					true,
					0 ));
			hashSource.setEditor( new AndroidIntegerEditor( 
					ID_MAX_OPEN_NETWORKS, 
					"wifi_num_open_networks_kept", 
					true, 
					10, 
					1));
		}
		
	}
	
	/**
	 * Registers with the context stored by setContext, or with the application context from DXUApp
	 * when none is stored.
	 */
	private static void register()
	{
		if(mContext == null)
		{
			register(DXUApp.getContext());
		}
		else
			register(mContext);
		
	}
	

}
