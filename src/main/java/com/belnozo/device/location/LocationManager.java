package com.belnozo.device.location;

/**
 * Every method here returns 0 without acting on the device, whatever mode is passed.
 */
public class LocationManager
{
   public int setLocationMode(LocationMode mode)
   {
      return 0;
   }
}
