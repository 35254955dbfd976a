/*
 * Stores a string app preference in LocalStorage under key and exposes it as a StringValue, with
 * defaultVal as the fallback when nothing is stored. The key LogFileLocation is also forwarded to
 * Logger when it is set.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class DXUStringEditor extends DXUEditor
{
	/**
	 * Passed to LocalStorage.getProperty as the fallback value on each read.
	 */
	public String defaultVal;

	// ================================================================
	// constructor
	// ================================================================
	
	public DXUStringEditor(String id, String key, String defaultVal ) {
		super( id, key );
		this.defaultVal = defaultVal;
	}

	// ================================================================
	// get the string val
	// ================================================================
	
	@Override
	public Value get()
	{
		// A null id or key yields null rather than a value.
		if( id == null ) return null;
		if( key == null ) return null;

		// Reads from storage on every call, so the result reflects the latest set.
		super.currentValue = new StringValue( id, LocalStorage.getProperty( DXUApp.getContext(), (String) key, (String) defaultVal) );

		return super.get();
	}

	// ================================================================
	// set new string
	// ================================================================
	
	@Override
	public void set(Value value) throws NotSetException
	{
		if( key == null ) throw new NotSetException();
		// A null key or a value that is not a StringValue is rejected before anything is written.
		if( !(value instanceof StringValue) ) throw new NotSetException();

		// The string is pulled out once and reused, so storage and Logger receive the same text.
		String strValue = ((StringValue)value).getValue();

		LocalStorage.setProperty( DXUApp.getContext(), (String) key, strValue);

		// An exact, case-sensitive match on LogFileLocation also passes the new location to
		// Logger; any other key is only stored.
		if ( ((String)key).equals("LogFileLocation")){
			Logger.setProperty( DXUApp.getContext(), (String) key, strValue );
		}
	}
}
