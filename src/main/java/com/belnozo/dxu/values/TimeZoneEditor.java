/*
 * Links the DXU key given at construction to the device time zone, carried as an EnumValue and
 * read and written through SettingsHelper with the supplied ContentResolver.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class TimeZoneEditor extends AbsSafeEditor {
	public String id;
	private ContentResolver cr;

	public TimeZoneEditor(String id, ContentResolver contentResolver) {
		super();

		this.id = id;
		cr = contentResolver;
	}

	/**
	 * Reads the zone fresh on each call into a new EnumValue before delegating to super.get().
	 * Returns null when the id or the resolver is missing.
	 */
	public Value get() {
		if (id != null && cr != null) {
			currentValue = new EnumValue(id, SettingsHelper.getTimeZone(cr));
			return super.get();
		}

		return null;
	}

	public String getId() {
		return id;
	}

	/**
	 * Throws NotSetException only for a missing resolver or a value that is not an EnumValue.
	 * setTimeZone is then called, and no result from it is checked.
	 */
	public void set(Value value) throws NotSetException {
		if (cr == null || !(value instanceof EnumValue)) {
			throw new NotSetException();
		}
		
		SettingsHelper.setTimeZone(cr, ((EnumValue) value).getValue());
	}

}
