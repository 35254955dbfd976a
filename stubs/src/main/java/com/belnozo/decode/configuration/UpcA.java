package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class UpcA extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(1280, true);
   public BooleanProperty sendChecksum = new BooleanProperty(1282, true);
   public BooleanProperty sendSys = new BooleanProperty(1283, true);
   public BooleanProperty convertToEan13 = new BooleanProperty(1284, false);
   public CharacterProperty userID = new CharacterProperty(1313, 'E');
}
