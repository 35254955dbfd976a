/*
 * Exposes the enabled state that SettingsHelper.isRadioEnabled reports for mode as a BooleanValue
 * tagged with id, and writes it back through SettingsHelper.enableRadio. setContentResolver must
 * run first: until then get returns null and set throws NotSetException.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class AirplaneModeEditor extends AbsSafeEditor{
	public String id;
	public String mode;
	
	/**
	 * Static, so one call configures every instance, and a later call replaces it for all of them.
	 */
	private static ContentResolver cr;
	
	public static void setContentResolver(ContentResolver cr){
		AirplaneModeEditor.cr = cr;
	}
	
	public AirplaneModeEditor(String id, String mode){
		this.id = id;
		this.mode = mode;
	}
	
	@Override
	public Value get(){
		if(cr != null && id != null && mode != null){
			currentValue = new BooleanValue(id, SettingsHelper.isRadioEnabled(cr, mode));
			return super.get();
		}
		return null;
	}
	
	@Override
	public String getId(){
		return id;
	}
	
	@Override
	public void set(Value value) throws NotSetException{
		// Writing needs only the resolver, mode and a BooleanValue; id is not checked here, and
		// any other value type fails.
		if(cr != null && mode != null && value instanceof BooleanValue){
			SettingsHelper.enableRadio(cr, mode, ((BooleanValue)value).isValue());
		}else{
			throw new NotSetException();
		}
	}
}
