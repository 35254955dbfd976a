package com.belnozo.decode;

/**
 * Stands in for the device's scanner SDK and does no device work. Told of a decoded label.
 */
public interface ReadListener
{
   void onRead(DecodeResult result);
}
