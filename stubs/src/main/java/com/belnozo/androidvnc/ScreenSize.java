package com.belnozo.androidvnc;

/**
 * Stands in for the device maker's VNC server library and does no device work. The screen's
 * current and unrotated sizes, in pixels, and the clockwise angle that undoes the rotation.
 */
public class ScreenSize
{
   /**
    * The size last published by the application.
    */
   public static ScreenSize currentScreenSize;

   public int currentWidth;
   public int currentHeight;
   public int defaultWidth;
   public int defaultHeight;
   public float degreeRotation;

   public boolean requiresRotation()
   {
      return degreeRotation != 0;
   }
}
