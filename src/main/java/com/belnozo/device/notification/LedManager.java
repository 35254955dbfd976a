package com.belnozo.device.notification;

/**
 * All overloads return 0 and ignore their arguments, so callers cannot tell an unsupported LED
 * from success.
 */
public class LedManager
{
   public int blinkLed(Led led, int color, int blinksOn, int blinksOff)
   {
      return 0;
   }

   public int blinkLed(Led led, int color, int intensity, int blinksOn, int blinksOff)
   {
      return 0;
   }

   public int setLed(Led led, boolean isOn)
   {
      return 0;
   }

   public int setLed(Led led, boolean isOn, int color)
   {
      return 0;
   }

}
