package com.belnozo.device.info;

import android.graphics.Bitmap;

import com.belnozo.device.BootType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the device's SDK and does no device work. Fixed facts about a device with no
 * known hardware; BOOT_TYPE may be set by a host or test to play a given kind of boot.
 */
public class SYSTEM
{
   public enum WifiType
   {
      NONE
   }

   public enum ScannerType
   {
      NONE
   }

   public enum KeyboardType
   {
      NONE
   }

   /**
    * SDK version as (major << 16) | minor, here 1.20.
    */
   public static final int DEVICE_SDK_VERSION_INT = (1 << 16) | 20;

   /**
    * How the device last started; a plain reboot unless a host says otherwise.
    */
   public static BootType BOOT_TYPE = BootType.RESET;

   public static final Bitmap DEVICE_IMAGE = null;

   public static final WifiType WIFI_TYPE = WifiType.NONE;

   public static final ScannerType BARCODE_SCANNER_TYPE = ScannerType.NONE;

   public static final KeyboardType KEYBOARD_TYPE = KeyboardType.NONE;

   private SYSTEM()
   {
   }

   /**
    * Component name to version; a new map on each call.
    */
   public static Map<String, String> getVersions()
   {
      Map<String, String> versions = new HashMap<String, String>();
      versions.put("FIRMWARE", "0.0.0");
      return versions;
   }
}
