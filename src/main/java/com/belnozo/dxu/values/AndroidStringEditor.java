/*
 * Mirrors one Android setting as a StringValue, reading from and writing to the system, global or
 * secure table chosen by settingType (0, 1, 2) through the static, shared resolver. get returns
 * null when the resolver, id or key is missing or the setting has no value. set throws
 * NotSetException when the resolver or key is missing, the value is not a StringValue, or the
 * write is refused.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxuutility.newapi.AndroidApi;

public class AndroidStringEditor extends AndroidEditor{

	
	private static ContentResolver cr;
	
	public static void setContentResolver(ContentResolver cr){
		AndroidStringEditor.cr = cr;
	}	
	

	
	private int settingType;
	public AndroidStringEditor(String id, String key, boolean checkSecure, int settingType){
		super(id,key,checkSecure);
		this.settingType = settingType;
	}
	
	@Override
	public Value get(){
		if(cr != null && id != null && key != null){
			String string_value = null;
			// Types other than 0, 1 and 2 read nothing, so get returns null.
			switch(settingType){
			case 0: string_value =AndroidApi.getSystemString(cr, key);
				break;
			case 1: string_value = AndroidApi.getGlobalString(cr, key);
				break;
			case 2: string_value = AndroidApi.getSecureString(cr, key);
			};
			if(string_value != null){
				currentValue = new StringValue(id, string_value);
				return super.get();
			}
		}
		return null;
	}
	
	@Override
	public void set(Value value) throws NotSetException{
		if(cr != null	&& key != null && value instanceof StringValue){
			if(AndroidApi.setAndroidSettingBasedOnType(cr, settingType, key, ((StringValue)value).getValue())){
				//Success
			}else{
				throw new NotSetException();
			}
		}else{
			throw new NotSetException();
		}
	}


}
