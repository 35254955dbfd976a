package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Msi extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(1544, false);
   public BooleanProperty require2Check = new BooleanProperty(1546, false);
   public BooleanProperty sendChecksum = new BooleanProperty(1547, false);
   public BooleanProperty check2Mod11 = new BooleanProperty(1548, false);
   public NumericProperty Length1 = new NumericProperty(1572, 1, 0, 9999);
   public NumericProperty Length2 = new NumericProperty(1573, 9999, 0, 9999);
   public EnumProperty<LengthControlMode> lengthMode =
         new EnumProperty<LengthControlMode>(1574, LengthControlMode.class, LengthControlMode.NONE);
   public CharacterProperty userID = new CharacterProperty(1575, 'M');
}
