/*
 * Links the DXU key given at construction to the device date format, carried as an EnumValue and
 * read and written through SettingsHelper with the supplied ContentResolver.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class DateFormatEditor extends AbsSafeEditor {
	public String id;
	private ContentResolver cr;
	
	public DateFormatEditor(String id, ContentResolver contentResolver) {
		super();
		
		this.id = id;
		cr = contentResolver;
	}

	/**
	 * Reads the current format on every call and wraps it in a new EnumValue before delegating to
	 * super.get(). Returns null when the id or the resolver is missing.
	 */
	public Value get() {
		if (id != null && cr != null) {
			currentValue = new EnumValue(id, SettingsHelper.getDateFormat(cr));
			return super.get();
		}
		
		return null;
	}

	public String getId() {
		return id;
	}

	/**
	 * Throws NotSetException when there is no resolver, when the value is not an EnumValue, or
	 * when SettingsHelper reports failure.
	 */
	public void set(Value value) throws NotSetException {
		if (cr == null || !(value instanceof EnumValue)) {
			throw new NotSetException();
		}
		
		if (!SettingsHelper.setDateFormat(cr, ((EnumValue) value).getValue())) {
			throw new NotSetException();
		}
	}

}
