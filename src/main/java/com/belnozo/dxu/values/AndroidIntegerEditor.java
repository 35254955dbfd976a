/*
 * Reads and writes an Android setting as an IntegerValue, choosing the system, global or secure
 * table from settingType (0, 1, 2) through the shared static resolver. Text that is present is
 * parsed with defInt passed as the fallback. A setting with no stored text yields null rather than
 * defInt.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.IntegerValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxuutility.newapi.AndroidApi;

public class AndroidIntegerEditor extends AndroidEditor{
	
	
	private static ContentResolver cr;
	
	public static void setContentResolver(ContentResolver cr){
		AndroidIntegerEditor.cr = cr;
	}
	
	public int defInt;
	
	private int settingType;
	
	public AndroidIntegerEditor(String id, String key, boolean checkSecure, int defInt, int type){
		super(id, key, checkSecure);
		this.defInt = defInt;
		this.settingType = type;
	}
	
	@Override
	public Value get(){
		if(cr != null && id != null && key != null){
			
			String string_value = null;
			// A settingType outside 0 to 2 leaves the text null, so get returns null.
			switch(settingType){
			case 0: string_value =AndroidApi.getSystemString(cr, key);
			break;
			case 1: string_value = AndroidApi.getGlobalString(cr, key);
			break;
			case 2: string_value = AndroidApi.getSecureString(cr, key);
			};

			if(string_value != null){
				currentValue = new IntegerValue(id, StringUtils.parseInt(string_value, defInt));
				return super.get();
			}
		}
		return null;
	}
	
	@Override
	public void set(Value value) throws NotSetException{
		if(cr != null && key != null && value instanceof IntegerValue){
			// The integer is stored as decimal text, so 42 becomes "42"; a false result from the
			// write raises NotSetException.
			if(AndroidApi.setAndroidSettingBasedOnType(cr, settingType, key, String.valueOf(((IntegerValue)value).getValue()))){
				//Success
			}else{
				throw new NotSetException();
			}
		}else{
			throw new NotSetException();
		}
	}
	
	
	

}
