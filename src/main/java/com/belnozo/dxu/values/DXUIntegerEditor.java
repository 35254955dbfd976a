/*
 * Stores an int app preference in LocalStorage under key and exposes it as an IntegerValue, with
 * defaultVal returned when nothing has been stored yet.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.IntegerValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class DXUIntegerEditor extends DXUEditor
{
	/**
	 * Passed to LocalStorage.getProperty as the fallback on each read, so a fresh install reports
	 * this number.
	 */
	public int defaultVal;
	
	// ================================================================
	// constructor
	// ================================================================
	
	public DXUIntegerEditor(String id, String key, int defaultVal ) {
		super( id, key );
		this.defaultVal = defaultVal;
	}

	
	// ================================================================
	// get the int value
	// ================================================================
	
	@Override
	public Value get()
	{
		// A null id or key yields null rather than a value.
		if( id == null ) return null;
		if( key == null ) return null;

		// Reads from storage on every call instead of caching, so it reflects the latest set.
		super.currentValue = new IntegerValue( id,  LocalStorage.getProperty( DXUApp.getContext(), (String) key, (int) defaultVal ) );

		return super.get();
	}
	
	// ================================================================
	// set a new int value
	// ================================================================
	
	@Override
	public void set(Value value) throws NotSetException
	{
		// A null key or a value that is not an IntegerValue is rejected before anything is
		// written.
		if( key == null ) throw new NotSetException();		
		if( !(value instanceof IntegerValue) ) throw new NotSetException();

		// Writes the int as given, with no range check; the next get returns it.
		LocalStorage.setProperty( DXUApp.getContext(), (String) key, ((IntegerValue) value).getValue() );
	}
}
