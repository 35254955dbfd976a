/*
 * Stores a boolean app preference in LocalStorage under key, and reads it back as a BooleanValue
 * using defaultVal as the fallback. Writing triggers extra work for three exact key names:
 * AllowBinaryData marks binary data as changed, LogEnabled is mirrored into Logger, and
 * ServiceEnabled starts ClientService on a background thread after three seconds.
 */
package com.belnozo.dxu.values;

import android.content.Intent;
import android.util.Log;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.service.ClientService;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class DXUBooleanEditor extends DXUEditor
{
	/**
	 * Passed to LocalStorage.getProperty as the fallback value on each read.
	 */
	public boolean defaultVal;
	public static final String TAG = "DXUBooleanEditor";
	
	// ================================================================
	// constructor
	// ================================================================
	
	public DXUBooleanEditor(String id, String key, boolean defaultVal )
	{
		super( id, key );
		this.defaultVal = defaultVal;
	}
	
	// ================================================================
	// get value
	// ================================================================
	
	@Override
	public Value get()
	{
		// A null id or key yields null rather than a value.
		if( id == null ) return null;
		if( key == null ) return null;

		// Reads from storage on every call, so the result reflects the last set even if that set
		// came from another editor instance.
		super.currentValue = new BooleanValue( id, LocalStorage.getProperty( DXUApp.getContext(), (String) key, (boolean) defaultVal ) );

		return super.get();
	}
	
	// ================================================================
	// set new value
	// ================================================================
	
	@Override
	public void set(Value value) throws NotSetException
	{
		// Both checks run before anything is written, so a rejected value leaves storage
		// untouched.
		if( key == null ) throw new NotSetException();		
		if( !(value instanceof BooleanValue) ) throw new NotSetException();
		
		boolean boolValue = ((BooleanValue) value).isValue();
		
		// The value is stored before the key-specific actions below run.
		LocalStorage.setProperty( DXUApp.getContext(), (String) key, boolValue );
		
		// The key comparisons use String.equals, so they are exact and case-sensitive; any other
		// key is only stored.
		if ( ((String)key).equals("AllowBinaryData")){
			LocalStorage.setBinaryDataValueChanged(DXUApp.getContext(), true);
		}
		if ( ((String)key).equals("LogEnabled")){
			Logger.setProperty( DXUApp.getContext(), (String) key, boolValue );
		}
		// start the service after a short delay
		if( ((String)key).equals("ServiceEnabled") ) {
			
			// The thread starts the service whether the new value is true or false, and set
			// returns without waiting for it.
			new Thread() {				
				@Override
				public void run()
				{
					try
					{
						// The service is started three seconds after set returns.
						Thread.sleep( 3000 );
						DXUApp.getContext().startService( new Intent( DXUApp.getContext(), ClientService.class ) );
					}
					catch( Exception e ){ 
						// Failures inside the thread are only logged and cannot reach the caller
						// of set.
						Log.e( TAG, e.getMessage()+"\n"+e.getStackTrace() ); 
					}

				}
			}.start();
			
		}
	}
}
