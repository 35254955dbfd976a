/*
 * Base class for editors backed by app-local settings rather than Android system settings. It
 * holds the configuration id that getId() reports and the LocalStorage key; each subclass reads
 * and writes that key in its own get and set.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.Value;

public abstract class DXUEditor extends AbsSafeEditor
{
	public String id;
	/**
	 * A null key makes every subclass get return null and every set throw NotSetException.
	 */
	public String key;
	
	// ================================================================
	// constructor
	// ================================================================

	public DXUEditor(String id, String key) {
		super();
		this.id = id;
		this.key = key;
	}

	@Override
	public String getId() {
		return id;
	}
	
	// ================================================================
	// get the current value from the editor
	// ================================================================
	
	@Override
	public Value get() {
		// Pass-through to AbsSafeEditor; subclasses fill currentValue before calling it.
		return super.get();
	}

}
