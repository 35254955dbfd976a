/*
 * A write-only editor that sets the lock password type through DAR; get always returns null.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.DAR;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class PwTypeEditor extends AbsSafeEditor{
    public String id;

    public PwTypeEditor(String id) {
        super();
        this.id = id;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void set(Value value) throws NotSetException {
        // Only an EnumValue whose ref matches this id is handled; anything else returns silently.
        // The device owner is confirmed first, and when confirmation fails NotSetException is
        // thrown without setting anything.
        if ((value instanceof EnumValue) && value.getRef().equals(this.id)) {
            if(!DAR.confirmDeviceOwner(DXUApp.getContext())) {
                throw new NotSetException();
            }else{
                DAR.setPwType(DXUApp.getContext(),((EnumValue)value).getValue());
            }
        }
    }

    @Override
    public Value get() {
        return null;
    }
}
