package com.belnozo.device.configuration;

/**
 * Stands in for the device's SDK and does no device work.
 */
public class BooleanProperty extends Property<Boolean>
{
   public BooleanProperty(int id, boolean value)
   {
      super(id, value);
   }

   @Override
   public Boolean get()
   {
      return (Boolean) super.get();
   }
}
