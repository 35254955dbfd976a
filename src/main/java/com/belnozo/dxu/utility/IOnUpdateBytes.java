/*
 * Callback contract that reports an int byte count through one method.
 */
package com.belnozo.dxu.utility;

public interface IOnUpdateBytes {
	void onUpdateBytes(int count);
}
