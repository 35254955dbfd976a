package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Codabar extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(768, false);
   public BooleanProperty enableChecksum = new BooleanProperty(770, false);
   public BooleanProperty sendChecksum = new BooleanProperty(771, false);
   public BooleanProperty sendStart = new BooleanProperty(773, false);
   public BooleanProperty convertToClsi = new BooleanProperty(774, false);
   public NumericProperty Length1 = new NumericProperty(800, 1, 0, 9999);
   public NumericProperty Length2 = new NumericProperty(801, 9999, 0, 9999);
   public EnumProperty<LengthControlMode> lengthMode =
         new EnumProperty<LengthControlMode>(802, LengthControlMode.class, LengthControlMode.NONE);
   public CharacterProperty userID = new CharacterProperty(803, 'F');
}
