package com.belnozo.device.display;

/**
 * Stands in for the device's SDK and does no device work. Reports no second display; the enabled
 * flag is only kept in memory.
 */
public class DLSecondDisplayManager
{
   private static final DLSecondDisplayManager instance = new DLSecondDisplayManager();

   private boolean enabled = false;

   private DLSecondDisplayManager()
   {
   }

   public static DLSecondDisplayManager getInstance()
   {
      return instance;
   }

   public boolean isSecondDisplayAvailable()
   {
      return false;
   }

   public synchronized boolean isSecondDisplayEnabled()
   {
      return enabled;
   }

   public synchronized void setSecondDisplayEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }
}
