package com.belnozo.softspot;

public enum DecodedDuration {
	/**
	 * result box is shown for 0 sec
	 */
	Sec0 ,
	/**
	 * result box is shown for 1 sec
	 */
	Sec1 ,
	/**
	 * result box is shown for 2 sec
	 */
	Sec2 ,
	/**
	 * result box is shown for 3 sec
	 */
	Sec3 ,
	/**
	 * result box is shown for 4 sec
	 */
	Sec4

}
