/*
 * Stores a password string in LocalStorage under key and exposes it as a Pwd2Value, using
 * defaultVal as the fallback when nothing has been stored yet.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.Pwd2Value;
import com.belnozo.dxu.xmlengine.values.Value;

public class DXUPasswordEditor extends DXUEditor
{
	/**
	 * Passed to LocalStorage.getProperty as the fallback value on each read.
	 */
	public String defaultVal;

	// ================================================================
	// constructor
	// ================================================================
	
	public DXUPasswordEditor(String id, String key, String defaultVal ) {
		super( id, key );
		this.defaultVal = defaultVal;
	}
	
	// ================================================================
	// get pwd
	// ================================================================
	
	@Override
	public Value get()
	{
		// A null id or key yields null rather than a value.
		if( id == null ) return null;
		if( key == null ) return null;

		// Reads from storage on every call, so a new password shows up on the next get.
		super.currentValue = new Pwd2Value( id, LocalStorage.getProperty( DXUApp.getContext(), (String) key, (String) defaultVal ));

		return super.get();
	}

	// ================================================================
	// set new pwd
	// ================================================================
	
	@Override
	public void set(Value value) throws NotSetException
	{
		if( key == null ) throw new NotSetException();		
		// Only a Pwd2Value is accepted; a plain StringValue carrying the same text is rejected
		// with NotSetException.
		if( !(value instanceof Pwd2Value) ) throw new NotSetException();

		// The text from the Pwd2Value is written as is under key.
		LocalStorage.setProperty( DXUApp.getContext(), (String) key, ((Pwd2Value) value).getValue() );
	}
}
