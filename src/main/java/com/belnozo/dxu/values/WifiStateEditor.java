/*
 * Presents the Wi-Fi on/off state as a BooleanValue that is read and written through the settings
 * helper with the stored context.
 */
package com.belnozo.dxu.values;

import android.content.Context;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class WifiStateEditor extends AbsSafeEditor {

    public String id;
    private Context mContext;

    public WifiStateEditor(String field, Context context) {
        this.id = field;
        mContext = context;
    }

    public Value get(){

        if(mContext != null && id != null){
            // The state is read again on every call and stored in the inherited currentValue
            // before the base get runs.
            currentValue = new BooleanValue(id, SettingsHelper.getWifiState(mContext));
            return super.get();
        }else{
            return null;
        }
    }

    @Override
    public String getId(){
        return id;
    }

    /**
     * Unlike the sibling editors, set declares no exception. A null context or a non-BooleanValue
     * argument is silently ignored, and nothing from the helper is checked.
     */
    @Override
    public void set(Value value){
        if(mContext != null && value instanceof BooleanValue){
            SettingsHelper.setWifiState(mContext, ((BooleanValue)value).isValue());
        }
    }
}
