package com.belnozo.device.input;

/**
 * Stands in for the device's SDK and does no device work. The touch lock is only kept in memory,
 * one for the process.
 */
public class TouchManager
{
   private static boolean locked = false;

   public boolean isInputLocked()
   {
      synchronized (TouchManager.class)
      {
         return locked;
      }
   }

   public void lockInput(boolean lock)
   {
      synchronized (TouchManager.class)
      {
         locked = lock;
      }
   }
}
