package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Ean8 extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(1304, true);
   public BooleanProperty sendChecksum = new BooleanProperty(1306, true);
   public BooleanProperty convertToEan13 = new BooleanProperty(1307, false);
   public CharacterProperty userID = new CharacterProperty(1319, 'E');
}
