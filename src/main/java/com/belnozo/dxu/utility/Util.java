package com.belnozo.dxu.utility;

import java.io.Closeable;

import com.belnozo.savetostorage.Utility;

public class Util {

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable closeable) {
		Utility.close(closeable);
	}
}
