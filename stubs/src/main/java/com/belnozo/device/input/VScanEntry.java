package com.belnozo.device.input;

/**
 * Stands in for the device's SDK and does no device work. A key of the keypad, by scan code; used
 * as a map key, so equal codes are equal entries.
 */
public class VScanEntry
{
   private final int vscanCode;

   public VScanEntry(int vscanCode)
   {
      this.vscanCode = vscanCode;
   }

   public int getVScanCode()
   {
      return vscanCode;
   }

   @Override
   public boolean equals(Object other)
   {
      return other instanceof VScanEntry && ((VScanEntry) other).vscanCode == vscanCode;
   }

   @Override
   public int hashCode()
   {
      return vscanCode;
   }
}
