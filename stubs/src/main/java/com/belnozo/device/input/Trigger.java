package com.belnozo.device.input;

/**
 * Stands in for the device's SDK and does no device work. A scan trigger; ids follow the trigger
 * order of the wakeup sources (0 left, 1 right, 2 pistol, 3 front).
 */
public class Trigger
{
   private final int id;
   private final String name;
   private boolean enabled = true;

   Trigger(int id, String name)
   {
      this.id = id;
      this.name = name;
   }

   public int getId()
   {
      return id;
   }

   public String getName()
   {
      return name;
   }

   /**
    * @return true, the setting always takes
    */
   public synchronized boolean setEnabled(boolean enabled)
   {
      this.enabled = enabled;
      return true;
   }
}
