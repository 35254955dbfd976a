package com.belnozo.device.configuration;

/**
 * Stands in for the device's SDK and does no device work.
 */
public class TextProperty extends Property<String>
{
   public TextProperty(int id, String value)
   {
      super(id, value);
   }

   @Override
   public String get()
   {
      return (String) super.get();
   }
}
