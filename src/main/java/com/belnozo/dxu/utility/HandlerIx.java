/*
 * Callback contract that hands an Android Message to its single method.
 */
package com.belnozo.dxu.utility;

import android.os.Message;

public interface HandlerIx {
	public void handleMessage(Message message);
}
