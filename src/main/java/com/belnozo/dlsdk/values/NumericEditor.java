/*
 * Exposes a NumericProperty to the XML engine as an IntegerValue: get reads the property into
 * currentValue, and set writes an incoming integer back and then asks the shared committer to
 * commit.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.configuration.NumericProperty;
import com.belnozo.device.configuration.Property;
import com.belnozo.dxu.xmlengine.values.IntegerValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class NumericEditor extends SdkEditor {

    // Assigned from the super constructor through setProperty, so it must not have an initializer
    public NumericProperty property;

    // Constructor
    public NumericEditor(String id, NumericProperty property) {
        super(id, property);
    }

    @Override
    public Value get() {

        // Returning null when the property is missing or unsupported means no IntegerValue is
        // produced for this id.
        if (property == null || !property.isSupported()) {
            return null;
        }

        currentValue = new IntegerValue(id, property.get());
        return super.get();
    }

    @Override
    public void set(Value value) {

        // Anything other than an IntegerValue, including null, is ignored and nothing is
        // committed.
        if (property == null || !(value instanceof IntegerValue)) {
            return;
        }

        property.set(((IntegerValue) value).getValue());

        if (committer != null) {
            committer.requestCommitValues();
        }
    }

    @Override
    public void setProperty(Property<?> property) {
        if (property instanceof NumericProperty) {
            this.property = (NumericProperty) property;
        }
    }
}
