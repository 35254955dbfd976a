/*
 * Exposes the device's second-display on/off state as a boolean value: get reads the state from
 * the display manager into a BooleanValue tagged with id and returns the result of the parent's
 * get, while set writes a BooleanValue back. Device errors are printed, after which get returns
 * null and set leaves the state unchanged.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.DeviceException;
import com.belnozo.device.display.DLSecondDisplayManager;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class SecondDisplayEditor extends AbsSafeEditor {

	private DLSecondDisplayManager mSecondDisplayManager;
	public String id;

	public SecondDisplayEditor(String id) throws DeviceException {
		super();
		this.mSecondDisplayManager =  DLSecondDisplayManager.getInstance();
		this.id = id;
	}

	@Override
	public Value get() {
		if (mSecondDisplayManager == null
				|| id == null) {
			return null;
		}
		try {
			currentValue = new BooleanValue(id,
					mSecondDisplayManager.isSecondDisplayEnabled());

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
		// Any value that is not a BooleanValue, including null, is ignored without error.
		if (mSecondDisplayManager == null
				|| !(value instanceof BooleanValue)) {
			return;
		}
		try {
			mSecondDisplayManager.setSecondDisplayEnabled(((BooleanValue)value).isValue());
		} catch (DeviceException e) {
			e.printStackTrace();
		}
	}
}
