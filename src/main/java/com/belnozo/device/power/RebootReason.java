package com.belnozo.device.power;

/**
 * UNKNOWN comes first, so it holds ordinal 0.
 */
public enum RebootReason {
	UNKNOWN,
	POWER_KEY,				/**< Reboot caused by power key on front panel */
	HW_RESET_BUTTON 	/**< Reboot caused by power button on device bottom */
};
