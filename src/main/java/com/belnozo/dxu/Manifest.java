/*
 * Holds the PLUGIN permission name as a string constant.
 */
package com.belnozo.dxu;

public final class Manifest {
	public static final class permission {
		public static final String PLUGIN = "com.belnozo.dxu.PLUGIN";
	}
}
