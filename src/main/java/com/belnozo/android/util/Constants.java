/*
 * Fixed platform strings: a list of search needles and one platform name.
 */
package com.belnozo.android.util;

public final class Constants {
    public static final String[] PLATFORM_NEEDLES = {
            "Joya Touch A6",
            "Joya Touch Android",
            "Joya Touch",
            "JoyaPr",
    };
    public static final String PLATFORM_NAME = "JoyaTA";
}
