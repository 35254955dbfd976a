/*
 * Binds an EnumProperty to EnumValue entries by ordinal. get stores the current constant's
 * ordinal, and set looks that ordinal up among the enum's constants before writing it.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.Property;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class EnumEditor extends SdkEditor {

  public EnumProperty<?> property;

  public EnumEditor(String id, EnumProperty<?> property) {
    super(id, property);
  }

  public Value get() {
    if (property == null || !property.isSupported()) {
      return null;
    }
    currentValue = new EnumValue(id, property.get().ordinal());
    return super.get();
  }

  @SuppressWarnings("unchecked")
  public void set(Value value) {
    if (property == null || !(value instanceof EnumValue)) {
      return;
    }
    Object[] enumConstants = ((EnumProperty<?>) property).getEnum().getEnumConstants();
    // The stored int indexes getEnumConstants in declaration order, so for constants LOW, HIGH a
    // value of 1 selects HIGH. An index outside the array throws.
    Object constant = enumConstants[((EnumValue) value).getValue()];
    ((EnumProperty<Object>) property).set(constant);
    if (committer != null) {
      committer.requestCommitValues();
    }
  }

  @Override
  public void setProperty(Property<?> property) {
    if (property instanceof EnumProperty<?>) {
      this.property = (EnumProperty<?>) property;
    }
  }
}
