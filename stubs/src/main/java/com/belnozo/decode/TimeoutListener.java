package com.belnozo.decode;

/**
 * Stands in for the device's scanner SDK and does no device work. Told of a scan that ended without a read.
 */
public interface TimeoutListener
{
   void onScanTimeout();
}
