package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.NumericProperty;
import com.belnozo.device.configuration.TextProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class DecodingNotification extends ScannerGroup
{
   public NumericProperty goodReadInterval = new NumericProperty(46, 0, 0, 10000);
   public NumericProperty goodReadAudioVolume = new NumericProperty(47, 50, 0, 100);
   public TextProperty goodReadAudioFile = new TextProperty(48, "");
}
