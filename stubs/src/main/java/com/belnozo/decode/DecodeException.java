package com.belnozo.decode;

/**
 * Stands in for the device's scanner SDK and does no device work. Unchecked, as the callers use
 * it around calls that declare nothing.
 */
public class DecodeException extends RuntimeException
{
   public DecodeException(String message)
   {
      super(message);
   }
}
