package com.belnozo.dlsdk.values;

import com.belnozo.device.DeviceException;
import com.belnozo.device.power.PowerManager;
import com.belnozo.device.power.WakeupSource;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

/**
 * Maps whether a wakeup source can wake the device to a boolean value, where true means the
 * source is active.
 */
public class WakeupEditor extends AbsSafeEditor {

  public String id;
  private final WakeupSource source;
  private PowerManager mPowerManager;

  public WakeupEditor(String id, WakeupSource source) throws DeviceException {
    mPowerManager = new PowerManager();
    this.id = id;
    this.source = source;
  }

  @Override
  public Value get() {
    // Returns null when the manager, the source or the id is missing, or the state can't be read.
    if (mPowerManager == null || source == null || id == null) {
      return null;
    }
    try {
      currentValue = new BooleanValue(id, mPowerManager.isWakeupActive(source));
      return super.get();
    } catch (DeviceException e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public void set(Value value) {
    // Any value that is not a BooleanValue is ignored; a refused change is only logged.
    if (mPowerManager == null || source == null || !(value instanceof BooleanValue)) {
      return;
    }
    try {
      mPowerManager.activateWakeup(source, ((BooleanValue) value).isValue());
    } catch (DeviceException e) {
      e.printStackTrace();
    }
  }
}
