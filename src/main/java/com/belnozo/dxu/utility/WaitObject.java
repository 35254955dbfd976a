package com.belnozo.dxu.utility;

/**
 * Monitor on which a caller waits for a scanner callback, with its outcome.
 */
public class WaitObject {
	public boolean result = false;
	public String message;
}
