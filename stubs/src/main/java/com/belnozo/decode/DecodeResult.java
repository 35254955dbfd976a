package com.belnozo.decode;

/**
 * Stands in for the device's scanner SDK and does no device work. One decoded label; a plain
 * field so that Gson and XStream can serialise it.
 */
public class DecodeResult
{
   private String text;

   public DecodeResult(String text)
   {
      this.text = text;
   }

   public String getText()
   {
      return text;
   }
}
