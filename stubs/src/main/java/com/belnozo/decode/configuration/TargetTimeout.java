package com.belnozo.decode.configuration;

/**
 * Stands in for the device's scanner SDK and does no device work. The order matches the five
 * entries (0.25 s to 2 s) the configuration template lists for this property.
 */
public enum TargetTimeout
{
   MS_250, MS_500, MS_1000, MS_1500, MS_2000
}
