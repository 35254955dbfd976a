/*
 * Links the DXU key given at construction to the USB mass storage setting, carried as a
 * BooleanValue and read and written through SettingsHelper with the supplied ContentResolver.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class MassStorageEditor extends AbsSafeEditor {
	public String id;
	private ContentResolver cr;
	
	public MassStorageEditor(String id, ContentResolver contentResolver) {
		super();
		
		this.id = id;
		cr = contentResolver;
	}

	/**
	 * Reads the setting fresh on each call into a new BooleanValue before delegating to
	 * super.get(). Returns null when the id or the resolver is missing.
	 */
	public Value get() {
		if (id != null && cr != null) {
			currentValue = new BooleanValue(id, SettingsHelper.getUSBMassStorage(cr));
			return super.get();
		}
		
		return null;
	}

	public String getId() {
		return id;
	}

	/**
	 * Throws NotSetException for a missing resolver, a non-Boolean value, or a false result from
	 * SettingsHelper.setUSBMassStorage.
	 */
	public void set(Value value) throws NotSetException {
		if (cr == null || !(value instanceof BooleanValue)) {
			throw new NotSetException();
		}
		
		if (!SettingsHelper.setUSBMassStorage(cr, ((BooleanValue) value).isValue())) {
			throw new NotSetException();
		}
	}

}
