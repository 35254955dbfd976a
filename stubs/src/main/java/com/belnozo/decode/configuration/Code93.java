package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Code93 extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(1024, false);
   public NumericProperty Length1 = new NumericProperty(1056, 1, 0, 9999);
   public NumericProperty Length2 = new NumericProperty(1057, 9999, 0, 9999);
   public EnumProperty<LengthControlMode> lengthMode =
         new EnumProperty<LengthControlMode>(1058, LengthControlMode.class, LengthControlMode.NONE);
   public CharacterProperty userID = new CharacterProperty(1059, 'G');
}
