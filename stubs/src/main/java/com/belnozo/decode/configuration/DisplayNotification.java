package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class DisplayNotification extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(49, false);
}
