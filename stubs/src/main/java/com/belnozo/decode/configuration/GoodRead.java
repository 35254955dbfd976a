package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.NumericProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class GoodRead extends ScannerGroup
{
   public BooleanProperty goodReadEnable = new BooleanProperty(16, true);
   public BooleanProperty greenSpotEnable = new BooleanProperty(17, true);
   public BooleanProperty goodReadVibrate = new BooleanProperty(18, false);
   public BooleanProperty goodReadLed = new BooleanProperty(19, true);
   public NumericProperty goodReadCount = new NumericProperty(32, 1, 1, 10);
   public NumericProperty goodReadDuration = new NumericProperty(34, 100, 0, 1000);
   public NumericProperty goodReadAudioMode = new NumericProperty(51, 0, 0, 2);
}
