package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class ScannerOptions extends ScannerGroup
{
   public BooleanProperty illumination = new BooleanProperty(7, true);
   public BooleanProperty aimEnable = new BooleanProperty(8, true);
   public NumericProperty targetMode = new NumericProperty(9, 0, 0, 2);
   public BooleanProperty pickList = new BooleanProperty(10, false);
   public BooleanProperty targetModeEnable = new BooleanProperty(11, false);
   public EnumProperty<TargetTimeout> targetTimeout =
         new EnumProperty<TargetTimeout>(41, TargetTimeout.class, TargetTimeout.MS_500);
   public NumericProperty targetReleaseTimeout = new NumericProperty(42, 500, 0, 5000);
   public NumericProperty decodeTimeout = new NumericProperty(45, 5000, 0, 60000);
}
