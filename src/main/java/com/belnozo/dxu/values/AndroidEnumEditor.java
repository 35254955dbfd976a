/*
 * Reads and writes an integer-coded Android setting as an EnumValue, picking the system, global or
 * secure table from settingType (0, 1, 2). The stored text is parsed by StringUtils.parseInt with
 * defaultVal passed as the fallback. The static resolver must be set first; without it get returns
 * null and set throws NotSetException.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxuutility.newapi.AndroidApi;

public class AndroidEnumEditor extends AndroidEditor{

	private static ContentResolver cr;
	
	public static void setContentResolver(ContentResolver cr){
		AndroidEnumEditor.cr = cr;
	}	
	
	private int defaultVal;

	private int settingType;
	
	public AndroidEnumEditor(String id, String key, boolean checkSecure, int defaultVal, int settingType){
		super(id, key, checkSecure);
		this.defaultVal = defaultVal;
		this.settingType = settingType;
	}
	
	@Override
	public Value get(){
		if(cr != null && id != null && key != null){
			
			String string_value = null;
			// Any settingType other than 0, 1 or 2 skips every case, so null is what gets parsed.
			switch(settingType){
				case 0: string_value =AndroidApi.getSystemString(cr, key);
				break;
				case 1: string_value = AndroidApi.getGlobalString(cr, key);
				break;
				case 2: string_value = AndroidApi.getSecureString(cr, key);
			};
			currentValue = new EnumValue(id,StringUtils.parseInt(string_value, defaultVal));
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
		if(cr != null && key != null && value instanceof EnumValue){
			// The enum's integer is written as decimal text, so 3 is stored as "3"; a refused
			// write becomes NotSetException.
			if(AndroidApi.setAndroidSettingBasedOnType(cr, settingType, key, String.valueOf(((EnumValue)value).getValue()))){
				//Success
			}else{
				throw new NotSetException();
			}
		}else{
			throw new NotSetException();
		}
	}
	
	
}
