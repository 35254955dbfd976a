package com.belnozo.device.input;

/**
 * Stands in for the device's SDK and does no device work. An Android key code with the modifier
 * bits (meta state) sent with it.
 */
public class KeyCodeEntry
{
   private final int keyCode;
   private final int metaState;

   public KeyCodeEntry(int keyCode, int metaState)
   {
      this.keyCode = keyCode;
      this.metaState = metaState;
   }

   public int getKeyCode()
   {
      return keyCode;
   }

   public int getMetaState()
   {
      return metaState;
   }
}
