/*
 * Exposes the Bluetooth device name as a StringValue: get reads the name through SettingsHelper,
 * and set applies the new name on a background thread after a three second delay.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class BluetoothNameEditor extends AbsSafeEditor
{
	public String id; 

	public BluetoothNameEditor(String id)
	{
		this.id = id;
	}

	@Override
	public Value get()
	{
		// A null id yields null instead of a value.
		if( id == null ) return null;

		// Reads the name again on every call and stores it in the inherited currentValue before
		// delegating to super.get().
		super.currentValue = new StringValue( id, SettingsHelper.getBluetoothDeviceName() );

		return super.get();
	}

	@Override
	public void set(Value value) throws NotSetException
	{
		if( !(value instanceof StringValue) ) throw new NotSetException();
		
		// set returns as soon as the thread starts, and only a wrong value type raises
		// NotSetException. An interrupt during the sleep skips the rename and only prints the
		// stack trace.
		new Thread(){
			@Override
			public void run()
			{
				try
				{
					Thread.sleep( 3000 );
					SettingsHelper.setBluetoothDeviceName( ((StringValue) value).getValue() );
				}
				catch( InterruptedException e ){ e.printStackTrace(); }				
			}
		}.start();
	}

	@Override
	public String getId()
	{
		return id;
	}
}
