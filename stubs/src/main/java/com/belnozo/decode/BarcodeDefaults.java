package com.belnozo.decode;

/**
 * Stands in for the device's scanner SDK and does no device work. The same scanner as
 * BarcodeManager, except that property trees edited against it report the factory defaults and
 * ignore the values stored on the scanner.
 */
public class BarcodeDefaults extends BarcodeManager
{
}
