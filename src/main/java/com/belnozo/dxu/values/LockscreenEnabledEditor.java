/*
 * Reads and writes the lockscreen flag kept in LocalStorage as a BooleanValue under the given id.
 */
package com.belnozo.dxu.values;

import android.os.Build;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class LockscreenEnabledEditor extends AbsSafeEditor{
    public String id;

    public LockscreenEnabledEditor(String id) {
        super();

        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Value get() {
        // Below API level 23 the value is not reported at all.
        if(Build.VERSION.SDK_INT<23)
            return null;
        // The first call creates the BooleanValue; later calls update that same object through a
        // cast, which assumes currentValue is still a BooleanValue.
        if(currentValue==null)
            this.currentValue = new BooleanValue(id, LocalStorage.isLockscreenEnabled(DXUApp.getContext()));
        else
            ((BooleanValue)this.currentValue).setValue(LocalStorage.isLockscreenEnabled(DXUApp.getContext()));
        return super.get();
    }

    @Override
    public void set(Value value) throws NotSetException {
        // Values of another type or with a different ref are ignored silently. set never throws,
        // and unlike get it writes on any API level.
        if((value instanceof BooleanValue)&&value.getRef().equals(this.id)){
            boolean newValue = ((BooleanValue)value).isValue();
            LocalStorage.setLockscreenEnabled(DXUApp.getContext(),newValue);
        }
    }
}
