package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define an enumeration value types. The values are represented as integers 
 * 
 */
@XStreamAlias("enums")
public final class EnumValue extends Value {

	/**
	 * Value of Enum type
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Integer value;

	/**
	 * No-argument constructor
	 */
	public EnumValue() {

	}

	/**
	 * Constructor sets the value of Id member of the super class.
	 * 
	 * @param ID
	 *            string variable to be set.
	 */
	public EnumValue(String ID) {
		super(ID);
	}

	/**
	 * constructor which sets the value and id of this class
	 * 
	 * @param ID
	 *            string id
	 * @param Value
	 *            hold the value to set to value variable in this class.
	 */
	public EnumValue(String ID, int Value) {
		super(ID);
		setValue(Value);
	}

	/**
	 * Returns the value of the element, or -1 if it is not set.
	 * 
	 * @return value
	 */
	public int getValue() {
		// -1 is the unset sentinel; a stored -1 reads the same.
		if (value == null) {
			return -1;
		}
		return value.intValue();
	}

	/**
	 * sets the value to the 'value' variable of this class.
	 * 
	 * @param Value
	 *            Integer value to set.
	 */
	public void setValue(int Value) {
		// Autoboxed, so after this the getter no longer takes the unset path.
		value = Value;
	}
}
