/*
 * Exposes the saved VPN networks as an array value and replaces them as a whole when set. `get`
 * builds a new ArrayValue from SettingsHelper's list before handing off to the base class. `set`
 * clears the stored networks and writes the new ones. If that write fails, it restores the earlier
 * list and then throws NotSetException.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.ArrayValue;
import com.belnozo.dxu.xmlengine.values.ItemValue;
import com.belnozo.dxu.xmlengine.values.Value;

import java.util.ArrayList;

public class VpnEditor extends AbsSafeEditor
{
	public String id;
	
	public VpnEditor(String id)
	{
		this.id = id;
	}
	
	@Override
	public Value get() 
	{
		ArrayList<ItemValue> lst = null;
		// A null id or a null network list makes `get` return null without touching currentValue.
		if ((id == null) || ((lst = SettingsHelper.getVPNNetworks()) == null))
		{
			return null;
		}	
		currentValue = new ArrayValue(id);		
		((ArrayValue)currentValue).addItemValues(lst);
		return super.get();
	}
	
	@Override
	public String getId() 
	{
		return id;
	}

	@Override
	public void set(Value val) throws NotSetException
	{
		ItemValue[] items = ((ArrayValue)val).getItemList().toArray(new ItemValue[0]);
		// The snapshot is taken before clearing, since it is the only copy available for the
		// rollback below.
		ArrayList<ItemValue> saved = SettingsHelper.getVPNNetworks();
		// clear all current saved network
		SettingsHelper.clearAllVPNNetworks();
		// save networks
		if (!SettingsHelper.addVPNNetworks(items))
		{
			if (saved != null)
			{
				SettingsHelper.clearAllVPNNetworks();
				SettingsHelper.addVPNNetworks(saved.toArray(new ItemValue[0]));
			}
			throw new NotSetException();
		}
	}
}
