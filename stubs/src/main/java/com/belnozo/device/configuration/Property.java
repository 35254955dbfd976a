package com.belnozo.device.configuration;

/**
 * Stands in for the device's SDK and does no device work. One configuration value, known by its
 * id and held in memory. get() returns Object so that each subclass can narrow it; an enum
 * property's get() gives the constant itself.
 */
public abstract class Property<T>
{
   private final int id;
   private Object value;

   protected Property(int id, T value)
   {
      this.id = id;
      this.value = value;
   }

   public int getId()
   {
      return id;
   }

   public Object get()
   {
      return value;
   }

   public void set(T value)
   {
      this.value = value;
   }

   public boolean isSupported()
   {
      return true;
   }
}
