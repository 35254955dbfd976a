package com.belnozo.device.configuration;

/**
 * Stands in for the device's SDK and does no device work.
 */
public class CharacterProperty extends Property<Character>
{
   public CharacterProperty(int id, char value)
   {
      super(id, value);
   }

   @Override
   public Character get()
   {
      return (Character) super.get();
   }
}
