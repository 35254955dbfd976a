/*
 * Exposes the Bluetooth on/off state as a BooleanValue: get reads it through SettingsHelper, and
 * set applies it synchronously on the calling thread.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class BluetoothStateEditor extends AbsSafeEditor
{
	public String id; 

	public BluetoothStateEditor(String id)
	{
		this.id = id;
	}

	@Override
	public Value get()
	{
		if( id == null ) return null;

		// The state is read again on every call and cached in the inherited currentValue.
		super.currentValue = new BooleanValue( id, SettingsHelper.getBluetoothState() );

		return super.get();
	}

	@Override
	public void set(Value value) throws NotSetException
	{
		if( !(value instanceof BooleanValue) ) throw new NotSetException();
		// A false result from SettingsHelper is turned into NotSetException, so the caller learns
		// that the change was not applied.
		if( !SettingsHelper.setBluetoothState( ((BooleanValue) value).isValue() ) ) throw new NotSetException();
	}

	@Override
	public String getId()
	{
		return id;
	}
}
