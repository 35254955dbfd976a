package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class UpcE extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(1288, true);
   public BooleanProperty sendChecksum = new BooleanProperty(1290, true);
   public BooleanProperty sendSys = new BooleanProperty(1291, true);
   public BooleanProperty convertToUpcA = new BooleanProperty(1292, false);
   public CharacterProperty userID = new CharacterProperty(1315, 'E');
}
