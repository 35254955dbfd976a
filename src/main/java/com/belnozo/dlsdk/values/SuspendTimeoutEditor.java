package com.belnozo.dlsdk.values;

import com.belnozo.device.DeviceException;
import com.belnozo.device.power.PowerManager;
import com.belnozo.device.power.SuspendTimeout;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.Value;

/**
 * Maps the suspend timeout on external power (isAc true) or on battery to an enum value holding
 * the SuspendTimeout ordinal: 0 is NEVER and 1 to 11 are 15 seconds to 30 minutes, the values of
 * the template's SuspendTimeOut shared enum.
 */
public class SuspendTimeoutEditor extends AbsSafeEditor {

  public String id;
  private final boolean isAc;
  private PowerManager mPowerManager;

  public SuspendTimeoutEditor(String id, boolean isAc) throws DeviceException {
    mPowerManager = new PowerManager();
    this.id = id;
    this.isAc = isAc;
  }

  @Override
  public Value get() {
    // Returns null when the manager or the id is missing, or the timeout can't be read.
    if (mPowerManager == null || id == null) {
      return null;
    }
    try {
      SuspendTimeout timeout = mPowerManager.getSuspendTimeout(isAc);
      if (timeout == null) {
        return null;
      }
      currentValue = new EnumValue(id, timeout.ordinal());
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
    // Values that are not an EnumValue, or whose index names no SuspendTimeout, are ignored.
    if (mPowerManager == null || !(value instanceof EnumValue)) {
      return;
    }
    int index = ((EnumValue) value).getValue();
    SuspendTimeout[] timeouts = SuspendTimeout.values();
    if (index < 0 || index >= timeouts.length) {
      return;
    }
    try {
      mPowerManager.setSuspendTimeout(timeouts[index], isAc);
    } catch (DeviceException e) {
      e.printStackTrace();
    }
  }
}
