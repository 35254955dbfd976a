/*
 * Maps a single-character property onto a StringValue, turning the char into a one-character
 * string on read and taking the string's first char on write.
 */
package com.belnozo.dlsdk.values;

import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.Property;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;

@SuppressWarnings("rawtypes")
public class CharacterEditor extends SdkEditor {

  public CharacterProperty property;

  public CharacterEditor(String id, CharacterProperty property) {
    super(id, property);
  }

  public Value get() {
    if (property == null || !property.isSupported() || id == null) {
      return null;
    }
    currentValue = new StringValue(getId(), String.valueOf(property.get()));
    return super.get();
  }

  public void set(Value value) {
    if (property == null || !(value instanceof StringValue)) {
      return;
    }
    // Only index 0 is kept, so "abc" stores 'a'. An empty string makes charAt throw
    // StringIndexOutOfBoundsException before anything is written.
    property.set(((StringValue) value).getValue().charAt(0));
    if (committer != null) {
      committer.requestCommitValues();
    }
  }

  @Override
  public void setProperty(Property<?> property) {
    if (property instanceof CharacterProperty) {
      this.property = (CharacterProperty) property;
    }
  }
}
