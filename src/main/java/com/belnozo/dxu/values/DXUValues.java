/*
 * Defines the configuration keys of the DXU service and registers an editor for each key on the
 * current XMLParser when that parser is a HashParser. Each editor gets its key, a setting name and
 * a default. listenValues attaches a listener so that every later set or get pass on that parser
 * first calls register if the ID_SERVICE editor is missing; register can also be called directly.
 * Both methods do nothing when the current parser is not a HashParser. ID_SERVICE is the marker
 * for whether registration has happened, so it must stay among the editors that register installs.
 */
package com.belnozo.dxu.values;

import android.os.Environment;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.ValueRequestListener;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxusdk.DxuConfig;

public class DXUValues {
	/**
	 * Each ID_ constant is the key under which its editor is registered in the parser and looked
	 * up again, as getEditor(ID_SERVICE) does below; changing one changes which configuration
	 * entry the editor answers to.
	 */
	public static final String ID_SERVICE = "DXU_ENABLE_SERVICE";
	public static final String ID_DISCOVERY = "DXU_ENABLE_DISCOVERY_MANAGER";
	public static final String ID_LOG = "DXU_ENABLE_LOG";
	public static final String ID_LOG_LOCATION = "DXU_LOG_FILE_LOCATION";
	public static final String ID_BINARIES = "DXU_ALLOW_BINARY_DATA";
	public static final String ID_REBOOT = "DXU_CONFIGURE_REBOOT";
	public static final String ID_AUTHENTICATE = "DXU_IS_AUTHENTICATION_REQUIRED";
	public static final String ID_AUTHENTICATE_USERNAME = "DXU_AUTHENTICATION_USERNAME";
	public static final String ID_AUTHENTICATE_PASSWORD = "DXU_AUTHENTICATION_PASSWORD";
	public static final String ID_DEPLOY_ENABLED = "DXU_IS_DEPLOY_ENABLED";
	public static final String ID_INSTALL_ENABLED = "DXU_IS_INSTALL_ENABLED";
	public static final String ID_DEVICE_UDP_PORT = "DXU_DEVICE_PRIMARY_UDP_PORT";
	public static final String ID_DESKTOP_UDP_PORT = "DXU_DESKTOP_PRIMARY_UDP_PORT";
	public static final String ID_DEVICE_HTTP_PORT = "DXU_DEVICE_PRIMARY_HTTP_PORT";
	public static final String ID_DEVICE_VNC_PORT = "DXU_DEVICE_PRIMARY_VNC_PORT";
	public static final String ID_CUSTOM_HOME_PAGE = "DXU_CUSTOM_HOME_PAGE";
	public static final String ID_CUSTOM_HOME_PAGE_PATH = "DXU_CUSTOM_HOME_PAGE_PATH";
	public static final String ID_ENABLE_ADMIN = "DXU_ENABLE_ADMIN";

	public static final String ID_ENABLE_VNC = "DXU_ENABLE_VNC";
	public static final String ID_VNC_PASSWORD = "DXU_VNC_PASSWORD";

	public static final String ID_LOCK_PASSWORD_TYPE = "DXU_LOCK_PASSWORD_TYPE";
	public static final String ID_LOCK_PASSWORD_TYPE_ENUM = "DXU_LOCK_PASSWORD_TYPE_ENUM";

	public static final String ID_ENABLE_LOCKSCREEN = "DXU_ENABLE_LOCKSCREEN";

	/**
	 * A single static listener, so repeated listenValues calls hand the parser the same object
	 * each time.
	 */
	private static final ValueRequestListener valuesListener = new ValueRequestListener() {

		@Override
		public void onSetValues(IParser parser, Configuration xml) {
			if (parser instanceof HashParser) {
				if (((HashParser)parser).getEditor(ID_SERVICE) == null) {
					// editors not registered yet
					DXUValues.register();
				}
			}
		}

		@Override
		public void onGetValues(IParser parser, Configuration xml) {
			if (parser instanceof HashParser) {
				if (((HashParser)parser).getEditor(ID_SERVICE) == null) {
					// editors not registered yet
					DXUValues.register();
				}
			}
		}
	};

	/**
	 * Must be called while the intended parser is the current one; a parser that becomes current
	 * later gets no listener from this call.
	 */
	public static void listenValues() {
		IParser pa = XMLParser.currentParser();
		if (pa instanceof HashParser) {
			((HashParser)pa).addValueListener(valuesListener);
		}
	}

	/**
	 * Every call builds a new editor object for every key and passes each one to setEditor.
	 */
	public static void register() {
		IParser pa = XMLParser.currentParser();
		if (pa instanceof HashParser) {
			HashParser parser = (HashParser)pa;

			parser.setEditor(new DXUBooleanEditor(ID_SERVICE, "ServiceEnabled", true));
			parser.setEditor(new DXUBooleanEditor(ID_DISCOVERY, "DiscoveryManagerEnabled", true));
			parser.setEditor(new DXUBooleanEditor(ID_LOG, "LogEnabled", false));
			// The log location and the custom home page path both default to the absolute external
			// storage path, read when register runs.
			parser.setEditor(new DXUStringEditor(ID_LOG_LOCATION, "LogFileLocation", Environment.getExternalStorageDirectory().getAbsolutePath()));
			parser.setEditor(new DXUBooleanEditor(ID_BINARIES, "AllowBinaryData", true));
			parser.setEditor(new DXUBooleanEditor(ID_REBOOT, "DXU_CONFIGURE_REBOOT", false));
			parser.setEditor(new DXUBooleanEditor(ID_AUTHENTICATE, "AuthenticationRequired", false));
			parser.setEditor(new DXUStringEditor(ID_AUTHENTICATE_USERNAME, "AuthenticationUsername", "admin"));
			parser.setEditor(new DXUPasswordEditor(ID_AUTHENTICATE_PASSWORD, "AuthenticationPassword", "0000"));
			parser.setEditor(new DXUBooleanEditor(ID_DEPLOY_ENABLED, "IsDeployEnabled", true));
			parser.setEditor(new DXUBooleanEditor(ID_INSTALL_ENABLED, "IsInstallEnabled", true));
			parser.setEditor(new DXUIntegerEditor(ID_DEVICE_UDP_PORT, "PrimaryDeviceUdpPort", DxuConfig.DEVICE_UDP_PORT));
			parser.setEditor(new DXUIntegerEditor(ID_DESKTOP_UDP_PORT, "PrimaryDesktopUdpPort", DxuConfig.PC_UDP_PORT));
			parser.setEditor(new DXUIntegerEditor(ID_DEVICE_HTTP_PORT, "PrimaryHttpPort", DxuConfig.DEVICE_HTTP_PORT));
			parser.setEditor(new DXUIntegerEditor(ID_DEVICE_VNC_PORT, "DeviceVncServerPort", DxuConfig.DEVICE_VNC_PORT));
			parser.setEditor(new DXUBooleanEditor(ID_CUSTOM_HOME_PAGE, "CustomHomePage", false));
			parser.setEditor(new DXUStringEditor(ID_CUSTOM_HOME_PAGE_PATH, "CustomHomePageFilePath", Environment.getExternalStorageDirectory().getAbsolutePath()));
			parser.setEditor(new DXUBooleanEditor(ID_ENABLE_VNC, "EnableVNC", true));
            parser.setEditor(new DXUPasswordEditor(ID_VNC_PASSWORD, "EncryptedVNCPassword", ""));
            // The last three editors take no setting name: EnableAdminEditor also gets a true
            // default, while PwTypeEditor and LockscreenEnabledEditor take only the key.
            parser.setEditor(new EnableAdminEditor(ID_ENABLE_ADMIN,true));
            parser.setEditor(new PwTypeEditor(ID_LOCK_PASSWORD_TYPE));
            parser.setEditor(new LockscreenEnabledEditor(ID_ENABLE_LOCKSCREEN));
		}
	}
}
