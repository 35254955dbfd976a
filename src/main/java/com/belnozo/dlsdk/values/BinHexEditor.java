/*
 * Exposes a TextProperty to the XML value engine as a BinHexValue. get hex-encodes the property's
 * current content, and set decodes a BinHexValue back into the property, then asks the committer,
 * if one is attached, to commit.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.configuration.Property;
import com.belnozo.device.configuration.TextProperty;
import com.belnozo.dxu.Utils.Utils;
import com.belnozo.dxu.xmlengine.values.BinHexValue;
import com.belnozo.dxu.xmlengine.values.Value;

public class BinHexEditor extends SdkEditor {

  public TextProperty property;

  public BinHexEditor(String id, TextProperty property) {
    super(id, property);
  }

  public Value get() {
    if (property == null || !property.isSupported()) {
      return null;
    }
    // Rebuilt on each call, so the inherited get() sees the property's present state rather than
    // an earlier reading.
    currentValue = new BinHexValue(id, Utils.hexEncode(property.get()));
    return super.get();
  }

  public void set(Value value) {
    if (property == null || !(value instanceof BinHexValue)) {
      return;
    }
    property.set(Utils.hexDecode(((BinHexValue) value).getValue()));
    if (committer != null) {
      committer.requestCommitValues();
    }
  }

  @Override
  public void setProperty(Property<?> property) {
    if (property instanceof TextProperty) {
      this.property = (TextProperty) property;
    }
  }
}
