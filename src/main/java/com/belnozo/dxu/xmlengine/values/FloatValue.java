package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define a float value types
 * 
 */
@XStreamAlias("float")
public final class FloatValue extends Value {

	/**
	 * Value of float type
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	public Float value;

	/**
	 * Undefined parametreless constructor
	 */
	public FloatValue() {
	}

	/**
	 * Constructor accepting only ID
	 * 
	 * @param ID
	 *            String type
	 */
	public FloatValue(String ID) {
		super(ID);
	}

	/**
	 * Constructor which accepts ID and Value
	 * 
	 * @param ID
	 * @param Value
	 */
	public FloatValue(String ID, float Value) {
		super(ID);
		setValue(Value);
	}

	/**
	 * @return Returns the value of this RuntimeValueElement
	 */
	public float getValue() {
		// -1 stands for unset, which hides a real stored -1.0f; the public field can also be read
		// directly.
		if (value == null) {
			return -1;
		}
		return value.floatValue();
	}

	/**
	 * @param Value
	 *            Sets the Float value
	 */
	public void setValue(float Value) {
		// The field is public, so it can still be set to null directly, which sends the getter
		// back to -1.
		value = Float.valueOf(Value);
	}

}
