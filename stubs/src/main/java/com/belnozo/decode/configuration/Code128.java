package com.belnozo.decode.configuration;

import com.belnozo.decode.BarcodeManager;
import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Code128 extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(1032, true);
   public BooleanProperty gs1Enable = new BooleanProperty(1036, false);
   public NumericProperty Length1 = new NumericProperty(1060, 1, 0, 9999);
   public NumericProperty Length2 = new NumericProperty(1061, 9999, 0, 9999);
   public EnumProperty<LengthControlMode> lengthMode =
         new EnumProperty<LengthControlMode>(1062, LengthControlMode.class, LengthControlMode.NONE);
   public CharacterProperty userID = new CharacterProperty(1063, 'C');
   public CharacterProperty gs1UserID = new CharacterProperty(1064, 'C');

   Code128()
   {
   }

   /**
    * Reads the values stored on the scanner.
    */
   public Code128(BarcodeManager manager)
   {
      load(manager);
   }
}
