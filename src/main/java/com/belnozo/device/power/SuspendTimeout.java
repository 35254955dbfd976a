package com.belnozo.device.power;

/**
 * Ordinals run from NEVER at 0 to MINUTES_30 at 11 in declaration order; inserting a constant
 * shifts the later ones.
 */
public enum SuspendTimeout {
	NEVER,						/**< Suspend timeout disabled */
	SECONDS_15,					/**< Suspend timeout set to 15 SECONDS */
	SECONDS_30,					/**< Suspend timeout set to 30 SECONDS */
	MINUTES_1,					/**< Suspend timeout set to 1 minutes */
	MINUTES_2,					/**< Suspend timeout set to 2 minutes */
	MINUTES_3,					/**< Suspend timeout set to 3 minutes */
	MINUTES_4,					/**< Suspend timeout set to 4 minutes */
	MINUTES_5,					/**< Suspend timeout set to 5 minutes */
	MINUTES_10,					/**< Suspend timeout set to 10 minutes */
	MINUTES_15,					/**< Suspend timeout set to 15 minutes */					
	MINUTES_20,					/**< Suspend timeout set to 20 minutes */					
	MINUTES_30,					/**< Suspend timeout set to 30 minutes */					
	;
	/** Seconds per constant, indexed by ordinal, as the names above give them. */
	private static final int[] SECONDS = { 0, 15, 30, 60, 120, 180, 240, 300, 600, 900, 1200, 1800 };
	/**
	 * Returns corresponding suspend timeout value, in seconds
	 * @return Suspend timeout value (in seconds), or 0 if error.
	 */
	public int toSeconds()
	{
		// NEVER gives 0, the same value the contract above gives for an error.
		int timeout = SECONDS[ordinal()];
		return timeout;
	}
	
	/**
	 * Returns suspend timeout enum value from seconds.
	 */
	public static SuspendTimeout fromSeconds(int secs)
	{
		// Only an exact match is returned (0 gives NEVER); any other input, such as a negative
		// or unlisted number of seconds, gives null.
		SuspendTimeout t = null;
		for (SuspendTimeout value : values())
			if (value.toSeconds() == secs)
				t = value;
		return t;
	}
}
