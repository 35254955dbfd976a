/*
 * Links the DXU key given at construction to USB tethering, carried as a BooleanValue and read and
 * written through SettingsHelper with the supplied Context.
 */
package com.belnozo.dxu.values;

import android.content.Context;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class TetheringEditor extends AbsSafeEditor {
	public String id;
	private Context ctx;
	
	public TetheringEditor(String id, Context ctx) {
		super();
		
		this.id = id;
		this.ctx = ctx;
	}

	/**
	 * Queries the tethering state anew on each call and wraps it before delegating to super.get().
	 * Returns null when the id or the Context is missing.
	 */
	public Value get() {
		if (id != null && ctx != null) {
			currentValue = new BooleanValue(id, SettingsHelper.getUsbTethering(ctx));
			return super.get();
		}
		
		return null;
	}

	public String getId() {
		return id;
	}

	/**
	 * Throws NotSetException for a missing Context, a non-Boolean value, or a false result from
	 * setUsbTethering.
	 */
	public void set(Value value) throws NotSetException {
		if (ctx == null || !(value instanceof BooleanValue)) {
			throw new NotSetException();
		}
		
		if (!SettingsHelper.setUsbTethering(ctx, ((BooleanValue) value).isValue())) {
			throw new NotSetException();
		}
	}

}
