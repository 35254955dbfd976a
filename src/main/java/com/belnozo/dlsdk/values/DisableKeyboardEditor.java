/*
 * Reports and changes whether keyboard input is locked through a KeyboardManager, presenting the
 * state as a BooleanValue under the given id.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.DeviceException;
import com.belnozo.device.input.KeyboardManager;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class DisableKeyboardEditor extends AbsSafeEditor {

  public String id;
  private KeyboardManager mKeyboardManager;

  public DisableKeyboardEditor(String id) throws DeviceException {
    this.id = id;
    // A DeviceException from the KeyboardManager constructor propagates to the caller, so no
    // editor is created without a manager.
    mKeyboardManager = new KeyboardManager();
  }

  public Value get() {
    if (mKeyboardManager != null && id != null) {
      try {
        super.currentValue = new BooleanValue(id, mKeyboardManager.isInputLocked());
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
    if (mKeyboardManager != null && value instanceof BooleanValue) {
      try {
        // A DeviceException here is only printed, so the caller cannot tell the lock failed, and
        // no commit is requested.
        mKeyboardManager.lockInput(((BooleanValue) value).isValue());
      } catch (DeviceException e) {
        e.printStackTrace();
      }
    }
  }
}
