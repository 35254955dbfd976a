package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Datamatrix extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(2816, true);
   public NumericProperty Length1 = new NumericProperty(2848, 1, 0, 9999);
   public NumericProperty Length2 = new NumericProperty(2849, 9999, 0, 9999);
   public EnumProperty<LengthControlMode> lengthMode =
         new EnumProperty<LengthControlMode>(2850, LengthControlMode.class, LengthControlMode.NONE);
   public CharacterProperty userID = new CharacterProperty(2851, 'd');
}
