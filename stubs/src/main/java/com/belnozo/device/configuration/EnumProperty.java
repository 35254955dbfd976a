package com.belnozo.device.configuration;

/**
 * Stands in for the device's SDK and does no device work. E is left unbounded because callers set
 * the value through a cast to an Object-typed enum property; it is always a constant of getEnum().
 */
public class EnumProperty<E> extends Property<E>
{
   private final Class<E> enumClass;

   public EnumProperty(int id, Class<E> enumClass, E value)
   {
      super(id, value);
      this.enumClass = enumClass;
   }

   @Override
   public Enum<?> get()
   {
      return (Enum<?>) super.get();
   }

   public Class<E> getEnum()
   {
      return enumClass;
   }
}
