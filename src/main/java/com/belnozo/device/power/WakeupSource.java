package com.belnozo.device.power;

/**
 * Declaration order fixes the ordinals; the trailing comma before the closing brace is legal Java.
 */
public enum WakeupSource {
	POWER_KEY,         /**< Power button on top of the device */    
	RTC_ALARM,         /**< Real Time Clock Alarm */
	POWER_IN,          /**< Power insertion or removal */    
	TRIG_LEFT,         /**< Left trigger (not all devices) */
	TRIG_RIGHT,        /**< Right trigger (not all devices) */
	TRIG_PISTOL,       /**< Pistol trigger (not all devices) */
	TRIG_FRONT,        /**< Front trigger (not present on all devices) */
	WIFI,                  /**< WiFi module */
	WWAN,                  /**< WWAN (WAN) module */
	ACCELEROMETER,         /**< 2-axis accelerometer built internal device (not all devices) */
	TOUCH,                 /**< Touch on XMobile devices */
	TRIG_AUTOSCAN,         /**< Autoscan trigger (not present on all devices) */
	
}
