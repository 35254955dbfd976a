/*
 * Reads and sets whether touch input is locked through a TouchManager, exposing the state as a
 * BooleanValue keyed by the id.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.DeviceException;
import com.belnozo.device.input.TouchManager;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class DisableTouchEditor extends AbsSafeEditor {

  public String id;
  private TouchManager mTouchManager;

  public DisableTouchEditor(String id) throws DeviceException {
    mTouchManager = new TouchManager();
    this.id = id;
  }

  public Value get() {
    if (mTouchManager != null && id != null) {
      try {
        // If isInputLocked fails with DeviceException, the trace is printed and null is returned,
        // the same result as a missing id.
        super.currentValue = new BooleanValue(id, mTouchManager.isInputLocked());
        return super.get();
      } catch (DeviceException e) {
        e.printStackTrace();
        return null;
      }
    }
    return null;
  }

  public String getId() {
    return id;
  }

  public void set(Value value) {
    if (mTouchManager != null && value instanceof BooleanValue) {
      try {
        // Failures are printed and swallowed, and no commit is requested after locking or
        // unlocking.
        mTouchManager.lockInput(((BooleanValue) value).isValue());
      } catch (DeviceException e) {
        e.printStackTrace();
      }
    }
  }
}
