package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class PostalUsPlanet extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(2321, false);
   public CharacterProperty userID = new CharacterProperty(2346, 'X');
}
