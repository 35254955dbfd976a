/*
 * Reads and sets mobile data through SettingsHelper with a Context, in place of the get and set of
 * AndroidEditor. The setting name and the default are only handed to the AndroidEditor
 * constructor.
 */
package com.belnozo.dxu.values;

import android.content.Context;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class MobileDataEditor extends AndroidEditor {
	private Context context;
	
	public MobileDataEditor(String id, String settingName, boolean defaultValue, Context context) {
		super(id, settingName, defaultValue);
		this.context = context;
	}

	public Value get() {
		if (context != null && id != null) {
			// The state comes back as a string and counts as on only when it equals "1"; any other
			// text, including null, reads as false.
			currentValue = new BooleanValue(id, "1".equals(SettingsHelper.getMobileDataState(context)));
			return super.get();
		}
		
		return null;
	}

	/**
	 * Throws NotSetException when there is no Context, the value is not a BooleanValue, or
	 * setMobileDataState reports failure.
	 */
	public void set(Value value) throws NotSetException {
		if (context == null || !(value instanceof BooleanValue)) {
			throw new NotSetException();
		}
		
		if (!SettingsHelper.setMobileDataState(context, ((BooleanValue) value).isValue())) {
			throw new NotSetException();
		}
	}

}
