package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Ean13 extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(1296, true);
   public BooleanProperty sendChecksum = new BooleanProperty(1298, true);
   public BooleanProperty toIsbn = new BooleanProperty(1300, false);
   public BooleanProperty toIssn = new BooleanProperty(1301, false);
   public CharacterProperty userID = new CharacterProperty(1317, 'E');
}
