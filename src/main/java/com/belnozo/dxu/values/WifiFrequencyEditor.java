/*
 * Exposes the Wi-Fi frequency setting as an EnumValue keyed by this editor's id. get reads the
 * frequency through the settings helper using the stored context. set writes an EnumValue's value
 * back and turns every rejection into NotSetException.
 */
package com.belnozo.dxu.values;

import android.content.Context;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class WifiFrequencyEditor extends AbsSafeEditor {

    public String id;
    private Context mContext;

    public WifiFrequencyEditor(String field, Context context) {
        this.id = field;
        mContext = context;
    }

    public Value get(){

        if(mContext != null && id != null){
            // Each call reads the setting again and replaces the inherited currentValue before
            // delegating to the base get.
            currentValue = new EnumValue(id, SettingsHelper.getWifiFrequency(mContext));
            return super.get();
        }else{
            return null;
        }
    }

    public String getId(){
        return id;
    }

    /**
     * A null context, a non-EnumValue argument (null included) or a false result from the helper
     * each end in NotSetException.
     */
    @Override
    public void set(Value value) throws NotSetException{

        if(mContext != null && value instanceof EnumValue){

            if(!SettingsHelper.setWifiFrequency(mContext, ((EnumValue)value).getValue())){
                throw new NotSetException();
            }
        }else{
            throw new NotSetException();
        }
    }
}
