package com.belnozo.device.nfc;

/**
 * The enable call returns 0 for either flag value and changes no adapter state.
 */
public class NfcManager
{
   public int enableNfcAdapter(boolean isNfcEnable)
   {
      return 0;
   };

}
