/*
 * A write-only editor, built directly on IEditor rather than AbsSafeEditor, that passes a boolean
 * to SettingsHelper.removeExistingNetworks; get always returns null.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.xmlengine.IEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class RemoveNetworkEditor implements IEditor {
    public String id;

    public RemoveNetworkEditor(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void set(Value value) throws NotSetException {
        // Any non-Boolean value throws NotSetException. Both true and false are forwarded, so what
        // false does is up to SettingsHelper.
        if(!(value instanceof BooleanValue)) {
            throw new NotSetException();
        }else {
            SettingsHelper.removeExistingNetworks(((BooleanValue) value).isValue());
        }
    }

    @Override
    public Value get() {
        return null;
    }
}
