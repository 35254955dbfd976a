package com.belnozo.device;

/**
 * Stands in for the device's SDK and does no device work, so it is never thrown here. Unchecked,
 * as the callers catch it around code that declares nothing.
 */
public class DeviceException extends RuntimeException
{
}
