package com.belnozo.decode.configuration;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.NumericProperty;
import com.belnozo.device.configuration.TextProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class IntentWedge extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(200000, false);
   public TextProperty action = new TextProperty(200001, "com.belnozo.decode.action.SCAN");
   public TextProperty category = new TextProperty(200002, "android.intent.category.DEFAULT");
   public NumericProperty deliveryMode = new NumericProperty(200003, 0, 0, 2);
   public TextProperty extraBarcodeData = new TextProperty(200004, "barcode_data");
   public TextProperty extraBarcodeType = new TextProperty(200005, "barcode_type");
   public TextProperty extraBarcodeString = new TextProperty(200006, "barcode_string");
}
