package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define integer value types
 * 
 */
@XStreamAlias("integer")
public final class IntegerValue extends Value {

	/**
	 * value of integer type
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Integer value;

	/**
	 * No-argument constructor
	 */
	public IntegerValue() {
	}

	/**
	 * Constructor accepting only ID
	 * 
	 * @param ID
	 *            String
	 */
	public IntegerValue(String ID) {
		super(ID);
	}

	/**
	 * Constructor accepting ID and Value
	 * 
	 * @param ID
	 * @param Value
	 */
	public IntegerValue(String ID, int Value) {
		super(ID);
		setValue(Value);
	}

	/**
	 * @return Returns the value of this RuntimeValueElement
	 */
	public int getValue() {
		// -1 means unset, so a stored -1 cannot be told apart from unset.
		if (value == null) {
			return -1;
		}
		return value.intValue();
	}

	/**
	 * Sets the value of the element
	 * 
	 * @param Value
	 *            sets the value variable using parameters passed
	 */
	public void setValue(int Value) {
		value = Value;
	}
}
