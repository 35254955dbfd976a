/*
 * Binds a BooleanProperty to BooleanValue entries. get reads the property only when it is
 * supported and an id exists, and set writes the flag and then requests a commit.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.Property;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class BooleanEditor extends SdkEditor {

  public BooleanProperty property;

  public BooleanEditor(String id, BooleanProperty property) {
    super(id, property);
  }

  public Value get() {
    if (property == null || !property.isSupported() || id == null) {
      return null;
    }
    currentValue = new BooleanValue(id, property.get());
    return super.get();
  }

  public void set(Value value) {
    // Values of any other type are ignored, so nothing is written and no commit is requested.
    if (property == null || !(value instanceof BooleanValue)) {
      return;
    }
    property.set(((BooleanValue) value).isValue());
    if (committer != null) {
      committer.requestCommitValues();
    }
  }

  @Override
  public void setProperty(Property<?> property) {
    if (property instanceof BooleanProperty) {
      this.property = (BooleanProperty) property;
    }
  }
}
