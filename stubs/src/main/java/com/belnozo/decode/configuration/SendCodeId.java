package com.belnozo.decode.configuration;

/**
 * Stands in for the device's scanner SDK and does no device work. Where a code identifier is
 * added to the label, and how many characters it takes; the callers switch on the ordinal, so the
 * order is fixed.
 */
public enum SendCodeId
{
   NONE, PREFIX_2_CHARS, PREFIX_3_CHARS, PREFIX_1_CHAR, SUFFIX_2_CHARS, SUFFIX_1_CHAR
}
