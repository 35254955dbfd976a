/*
 * A write-only editor that turns the admin flag in LocalStorage on or off. get always returns
 * null, so the flag is never reported back.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.DAR;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class EnableAdminEditor extends AbsSafeEditor{
    public String id;
    public boolean defaultVal;

    public EnableAdminEditor(String id, boolean defaultVal) {
        super();
        this.id = id;
        this.defaultVal = defaultVal;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void set(Value value) throws NotSetException {
        if ((value instanceof BooleanValue) && value.getRef().equals(this.id)) {
            boolean newValue = ((BooleanValue) value).isValue();
            if ( newValue != LocalStorage.isAdminEnabled(DXUApp.getContext())) {
                // The flag is written before the device-owner check. Enabling on a device where
                // DAR.isDeviceOwner is false clears it again and throws NotSetException, while
                // disabling never throws.
                LocalStorage.setAdminEnabled(DXUApp.getContext(),newValue);
                if (newValue==true){
                    if(!DAR.isDeviceOwner(DXUApp.getContext())) {
                        LocalStorage.setAdminEnabled(DXUApp.getContext(), false);
                        throw new NotSetException();
                    }
                }
            }
        }
    }

    @Override
    public Value get() {
        return null;
    }
}
