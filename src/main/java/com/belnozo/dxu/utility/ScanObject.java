/*
 * Carries one scan's outcome: a decode result or an exception, plus a notified flag.
 */
package com.belnozo.dxu.utility;

import com.belnozo.decode.DecodeResult;

public class ScanObject {
	public boolean notified = false;
	public Exception exception;
	public DecodeResult result;
}
