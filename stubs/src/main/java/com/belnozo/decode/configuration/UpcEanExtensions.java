package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class UpcEanExtensions extends ScannerGroup
{
   public BooleanProperty enable2Digit = new BooleanProperty(1308, false);
   public BooleanProperty enable5Digit = new BooleanProperty(1309, false);
   public BooleanProperty require = new BooleanProperty(1311, false);
}
