package com.belnozo.device.location;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any value stored by
 * ordinal.
 */
public enum LocationMode
{
   OFF, SENSORS, NETWORK, SENSORS_AND_NETWORK
}
