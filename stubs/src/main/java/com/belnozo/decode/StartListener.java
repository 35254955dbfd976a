package com.belnozo.decode;

/**
 * Stands in for the device's scanner SDK and does no device work. Told of the start of a scan.
 */
public interface StartListener
{
   void onScanStarted();
}
