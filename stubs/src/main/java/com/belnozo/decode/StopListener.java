package com.belnozo.decode;

/**
 * Stands in for the device's scanner SDK and does no device work. Told of the end of a scan,
 * whether it read a label, timed out or was stopped.
 */
public interface StopListener
{
   void onScanStopped();
}
