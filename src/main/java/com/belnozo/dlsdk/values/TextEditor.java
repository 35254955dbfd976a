/*
 * Exposes a TextProperty to the XML engine as a StringValue: get reads the property into
 * currentValue, and set writes an incoming string back and then asks the shared committer to
 * commit.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.configuration.Property;
import com.belnozo.device.configuration.TextProperty;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class TextEditor extends SdkEditor {

    // Assigned from the super constructor through setProperty, so it must not have an initializer
    public TextProperty property;

    // Constructor
    public TextEditor(String id, TextProperty property) {
        super(id, property);
    }

    @Override
    public Value get() {

        // A missing or unsupported property yields null instead of a StringValue for this id.
        if (property == null || !property.isSupported()) {
            return null;
        }

        currentValue = new StringValue(id, property.get());
        return super.get();
    }

    @Override
    public void set(Value value) {

        // Anything other than a StringValue, including null, is ignored and nothing is committed.
        if (property == null || !(value instanceof StringValue)) {
            return;
        }

        property.set(((StringValue) value).getValue());

        if (committer != null) {
            committer.requestCommitValues();
        }
    }

    @Override
    public void setProperty(Property<?> property) {
        // A property of any other type is ignored, so the field stays unchanged, which is null
        // when this runs from the constructor.
        if (property instanceof TextProperty) {
            this.property = (TextProperty) property;
        }
    }

}
