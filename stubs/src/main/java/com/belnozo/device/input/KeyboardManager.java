package com.belnozo.device.input;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's SDK and does no device work. The input lock, the triggers and the key
 * remappings are only kept in memory, one set for the process. A key holds at most one mapping, so
 * mapping it anew drops its earlier one.
 */
public class KeyboardManager
{
   /**
    * Scan codes of the keypad's keys, the names as the configuration shows them.
    */
   public static class VScanCode
   {
      public static final int VSCAN_1 = 2;
      public static final int VSCAN_2 = 3;
      public static final int VSCAN_3 = 4;
      public static final int VSCAN_4 = 5;
      public static final int VSCAN_5 = 6;
      public static final int VSCAN_6 = 7;
      public static final int VSCAN_7 = 8;
      public static final int VSCAN_8 = 9;
      public static final int VSCAN_9 = 10;
      public static final int VSCAN_0 = 11;
      public static final int VSCAN_ENTER = 28;
      public static final int VSCAN_LEFTSHIFT = 42;
      public static final int VSCAN_DOT = 52;
      public static final int VSCAN_SPACE = 57;
      public static final int VSCAN_HOME = 102;
      public static final int VSCAN_UP = 103;
      public static final int VSCAN_LEFT = 105;
      public static final int VSCAN_RIGHT = 106;
      public static final int VSCAN_END = 107;
      public static final int VSCAN_DOWN = 108;
      public static final int VSCAN_DELETE = 111;
      public static final int VSCAN_VOLUMEDOWN = 114;
      public static final int VSCAN_VOLUMEUP = 115;
      public static final int VSCAN_POWER = 116;
      public static final int VSCAN_MENU = 139;
      public static final int VSCAN_BACK = 158;
      public static final int VSCAN_PHONE = 169;
      public static final int VSCAN_SEARCH = 217;
      public static final int VSCAN_AUTOSCAN_TRIGGER = 304;
      public static final int VSCAN_LEFT_TRIGGER = 310;
      public static final int VSCAN_RIGHT_TRIGGER = 311;
      public static final int VSCAN_PISTOL_TRIGGER = 314;
      public static final int VSCAN_FRONT_TRIGGER = 315;
      public static final int VSCAN_YELLOW = 400;
      public static final int VSCAN_FN = 464;
   }

   private static boolean locked = false;

   private static final List<Trigger> triggers = new ArrayList<>();

   private static final Map<VScanEntry, KeyCodeEntry> keyCodes = new HashMap<>();
   private static final Map<VScanEntry, Character> unicodes = new HashMap<>();
   private static final Map<VScanEntry, Intent> intents = new HashMap<>();

   static
   {
      triggers.add(new Trigger(0, "LEFT"));
      triggers.add(new Trigger(1, "RIGHT"));
   }

   /**
    * Rows of scan codes as the keys sit on the keypad, 0 where there is no key: a numeric keypad
    * of four rows.
    */
   public static int[][] getKeyboardLayout()
   {
      return new int[][] {
         { VScanCode.VSCAN_1, VScanCode.VSCAN_2, VScanCode.VSCAN_3 },
         { VScanCode.VSCAN_4, VScanCode.VSCAN_5, VScanCode.VSCAN_6 },
         { VScanCode.VSCAN_7, VScanCode.VSCAN_8, VScanCode.VSCAN_9 },
         { VScanCode.VSCAN_DOT, VScanCode.VSCAN_0, VScanCode.VSCAN_ENTER } };
   }

   /**
    * The left and right triggers; never null.
    */
   public List<Trigger> getAvailableTriggers()
   {
      return new ArrayList<Trigger>(triggers);
   }

   public boolean isInputLocked()
   {
      synchronized (KeyboardManager.class)
      {
         return locked;
      }
   }

   public void lockInput(boolean lock)
   {
      synchronized (KeyboardManager.class)
      {
         locked = lock;
      }
   }

   public Map<VScanEntry, KeyCodeEntry> getMappedKeyCodes()
   {
      synchronized (KeyboardManager.class)
      {
         return new HashMap<VScanEntry, KeyCodeEntry>(keyCodes);
      }
   }

   public Map<VScanEntry, Character> getMappedUnicodes()
   {
      synchronized (KeyboardManager.class)
      {
         return new HashMap<VScanEntry, Character>(unicodes);
      }
   }

   public Map<VScanEntry, Intent> getMappedIntents()
   {
      synchronized (KeyboardManager.class)
      {
         return new HashMap<VScanEntry, Intent>(intents);
      }
   }

   public void mapKeyCode(VScanEntry key, KeyCodeEntry keyCode)
   {
      synchronized (KeyboardManager.class)
      {
         unmap(key);
         keyCodes.put(key, keyCode);
      }
   }

   public void mapUnicode(VScanEntry key, char unicode)
   {
      synchronized (KeyboardManager.class)
      {
         unmap(key);
         unicodes.put(key, unicode);
      }
   }

   public void mapIntent(VScanEntry key, Intent intent)
   {
      synchronized (KeyboardManager.class)
      {
         unmap(key);
         intents.put(key, intent);
      }
   }

   private static void unmap(VScanEntry key)
   {
      keyCodes.remove(key);
      unicodes.remove(key);
      intents.remove(key);
   }
}
