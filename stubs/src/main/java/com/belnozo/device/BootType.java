package com.belnozo.device;

/**
 * Stands in for the device's SDK and does no device work. The kinds of restart the device knows:
 * a plain reboot, and the two resets that also wipe enterprise or all user data.
 */
public enum BootType
{
   RESET, ENTERPRISE_RESET, FACTORY_RESET
}
