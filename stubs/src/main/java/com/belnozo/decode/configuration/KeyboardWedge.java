package com.belnozo.decode.configuration;

import com.belnozo.decode.BarcodeManager;
import com.belnozo.device.configuration.BooleanProperty;

/**
 * Stands in for the device's scanner SDK and does no device work. Field names give the XML node
 * ids, the numbers are the scanner property ids and the initialisers the factory defaults.
 */
public class KeyboardWedge extends ScannerGroup
{
   public BooleanProperty enable = new BooleanProperty(70000, true);
   public BooleanProperty onlyOnFocus = new BooleanProperty(70001, false);

   KeyboardWedge()
   {
   }

   /**
    * Reads the values stored on the scanner.
    */
   public KeyboardWedge(BarcodeManager manager)
   {
      load(manager);
   }
}
