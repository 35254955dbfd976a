package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Code39 extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(256, true);
   public BooleanProperty enableChecksum = new BooleanProperty(258, false);
   public BooleanProperty sendChecksum = new BooleanProperty(259, false);
   public BooleanProperty fullAscii = new BooleanProperty(261, false);
   public BooleanProperty triopticEnable = new BooleanProperty(264, false);
   public BooleanProperty code32Enable = new BooleanProperty(272, false);
   public NumericProperty Length1 = new NumericProperty(288, 1, 0, 9999);
   public NumericProperty Length2 = new NumericProperty(289, 9999, 0, 9999);
   public EnumProperty<LengthControlMode> lengthMode =
         new EnumProperty<LengthControlMode>(290, LengthControlMode.class, LengthControlMode.NONE);
   public CharacterProperty userID = new CharacterProperty(291, 'A');
   public CharacterProperty triopticUserID = new CharacterProperty(293, 'A');
   public CharacterProperty code32UserID = new CharacterProperty(295, 'A');
}
