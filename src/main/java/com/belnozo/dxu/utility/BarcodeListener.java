/*
 * Bundles the read, stop and timeout listener interfaces into one abstract type, so a subclass
 * supplies all three callbacks and BarcodeUtility.removeListeners can unregister it from each in
 * one call.
 */
package com.belnozo.dxu.utility;

import com.belnozo.decode.ReadListener;
import com.belnozo.decode.StopListener;
import com.belnozo.decode.TimeoutListener;

/**
 * Combined read, stop and timeout listener.
 *
 */
public abstract class BarcodeListener implements ReadListener, StopListener, TimeoutListener {

	/**
	 * Widens finalize to public but only delegates to the inherited finalizer.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
