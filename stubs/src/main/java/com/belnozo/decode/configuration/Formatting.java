package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.TextProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class Formatting extends ScannerGroup
{
   public BooleanProperty removeNonPrintableChars = new BooleanProperty(24, false);
   public EnumProperty<SendCodeId> sendCodeId =
         new EnumProperty<SendCodeId>(37, SendCodeId.class, SendCodeId.NONE);
   public TextProperty labelPrefix = new TextProperty(38, "");
   public TextProperty labelSuffix = new TextProperty(39, "");
   public TextProperty gsSubstitution = new TextProperty(44, "");
}
