package com.belnozo.decode.configuration;

/**
 * Stands in for the device's scanner SDK and does no device work. How Length1 and Length2 limit
 * a label's length; NONE checks no length. The constant names double as string resource names.
 */
public enum LengthControlMode
{
   NONE, ONE_FIXED, TWO_FIXED, RANGE
}
