package com.belnozo.device.power;

import com.belnozo.device.BootType;

import java.util.EnumSet;

/**
 * Stands in for the device's SDK and does no device work: reboot only records what was asked, and
 * the suspend timeouts and wakeup sources are only kept in memory, one set for the process.
 */
public class PowerManager
{
   /**
    * The boot type of the last reboot request, null before any; for hosts and tests to read.
    */
   public static BootType lastReboot = null;

   private static SuspendTimeout timeoutOnExternalPower = SuspendTimeout.NEVER;
   private static SuspendTimeout timeoutOnBattery = SuspendTimeout.MINUTES_1;

   private static final EnumSet<WakeupSource> supportedWakeups = EnumSet.of(WakeupSource.POWER_KEY,
         WakeupSource.RTC_ALARM, WakeupSource.POWER_IN, WakeupSource.TRIG_LEFT, WakeupSource.TRIG_RIGHT);
   private static final EnumSet<WakeupSource> activeWakeups = EnumSet.of(WakeupSource.POWER_KEY,
         WakeupSource.RTC_ALARM);

   public void reboot(BootType type)
   {
      synchronized (PowerManager.class)
      {
         lastReboot = type;
      }
   }

   /**
    * Never null.
    */
   public SuspendTimeout getSuspendTimeout(boolean onExternalPower)
   {
      synchronized (PowerManager.class)
      {
         return onExternalPower ? timeoutOnExternalPower : timeoutOnBattery;
      }
   }

   /**
    * A null timeout is ignored.
    */
   public void setSuspendTimeout(SuspendTimeout timeout, boolean onExternalPower)
   {
      if (timeout == null)
         return;
      synchronized (PowerManager.class)
      {
         if (onExternalPower)
            timeoutOnExternalPower = timeout;
         else
            timeoutOnBattery = timeout;
      }
   }

   public boolean isWakeupSupported(WakeupSource source)
   {
      return supportedWakeups.contains(source);
   }

   /**
    * False for a source that is not supported.
    */
   public boolean isWakeupActive(WakeupSource source)
   {
      synchronized (PowerManager.class)
      {
         return activeWakeups.contains(source);
      }
   }

   /**
    * A source that is not supported stays inactive.
    */
   public void activateWakeup(WakeupSource source, boolean active)
   {
      if (!isWakeupSupported(source))
         return;
      synchronized (PowerManager.class)
      {
         if (active)
            activeWakeups.add(source);
         else
            activeWakeups.remove(source);
      }
   }
}
