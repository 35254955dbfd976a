/*
 * Maps one Android setting to a BooleanValue, choosing the system, global or secure table by
 * settingType (0, 1, 2) and translating between the stored string and true/false. Two keys use
 * their own encodings; every other key counts only "1" as true. The resolver is static and shared,
 * and get returns null until setContentResolver has been called.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxuutility.newapi.AndroidApi;

public class AndroidBooleanEditor extends AndroidEditor {
	private static ContentResolver cr;
	private int settingType;
	
	public static void setContentResolver(ContentResolver cr){
		AndroidBooleanEditor.cr = cr;
	}	
	

	
	public AndroidBooleanEditor(String id, String key, boolean checkSecure, int type){
		super(id,key,checkSecure);
		this.settingType = type;
	}
	
	@Override
	public Value get(){
		if(cr != null && id != null && key != null){
			// A stored "24" reads as true; "12" or a missing value reads as false.
			if(key.equals("time_12_24")){
				currentValue = new BooleanValue(id, "24".equals(AndroidApi.getSystemString(cr, key)));
			} else if(key.equals("incall_power_button_behavior")) {
				currentValue = new BooleanValue(id, "2".equals(AndroidApi.getSecureString(cr, key)));
			}
			else{
				// A settingType outside 0 to 2 leaves this null, which reads as false.
				String string_value = null;
				switch(settingType){
				case 0: string_value =AndroidApi.getSystemString(cr, key);
				break;
				case 1: string_value = AndroidApi.getGlobalString(cr, key);
				break;
				case 2: string_value = AndroidApi.getSecureString(cr, key);
				};
				currentValue = new BooleanValue(id, "1".equals(string_value));
			}
			return super.get();
		}
		return null;
	}
	
	@Override
	public void set(Value value) throws NotSetException{
		if(cr != null	&& key != null && value instanceof BooleanValue){
			if(key.equals("time_12_24")){
				// Writes mirror the read encodings: true becomes "24" here, "2" for the
				// power-button key and "1" otherwise. A false result from the write raises
				// NotSetException.
				if(!AndroidApi.setSystemString(cr, key, ((BooleanValue)value).isValue()? "24" : "12")){
					throw new NotSetException();
				}
			}else if(key.equals("incall_power_button_behavior")) {
				if(!AndroidApi.setSecureString(cr, key, ((BooleanValue)value).isValue()? "2" : "1")) {
					throw new NotSetException();
				}
			}
			else if(!AndroidApi.setAndroidSettingBasedOnType(cr, settingType, key, ((BooleanValue)value).isValue()? "1":"0")){
				throw new NotSetException();
			}
		}
	}
	
	

}
