/*
 * Links the DXU key given at construction to the end-button behavior setting, carried as an
 * EnumValue and read and written through SettingsHelper with the supplied ContentResolver.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class EndButtonEditor extends AbsSafeEditor {
	public String id;
	private ContentResolver cr;

	public EndButtonEditor(String id, ContentResolver contentResolver) {
		super();

		this.id = id;
		cr = contentResolver;
	}

	/**
	 * Builds a fresh EnumValue from the current behavior on every call before delegating to
	 * super.get(). Returns null when the id or the resolver is missing.
	 */
	public Value get() {
		if (id != null && cr != null) {
			currentValue = new EnumValue(id, SettingsHelper.getEndButtonBehavior(cr));
			return super.get();
		}

		return null;
	}

	public String getId() {
		return id;
	}

	public void set(Value value) throws NotSetException {
		if (cr == null || !(value instanceof EnumValue)) {
			throw new NotSetException();
		}

		// The enum value is turned into its decimal string before it goes to SettingsHelper, so 2
		// is passed as "2". A false result becomes NotSetException.
		if (!SettingsHelper.setEndButtonBehavior(cr, String.valueOf(((EnumValue) value).getValue()))) {
			throw new NotSetException();
		}
	}

}
