package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define Boolean type value. The format of the value is:
 * "true", "false".
 * 
 */
@XStreamAlias("bool")
public final class BooleanValue extends Value {

	/**
	 * hold the value in boolean in which value of element is saved.
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Boolean value;

	/**
	 * no-arguments constructor
	 */
	public BooleanValue() {

	}

	/**
	 * constructor which sets the id parameter in parent class
	 * 
	 * @param ID
	 *            id to be set in parent class variable
	 */
	public BooleanValue(String ID) {
		super(ID);
	}

	/**
	 * constructor which sets the id in parent class and sets the value if
	 * returns ture or false with respect to he argument given.
	 * 
	 * @param ID
	 *            id to be set in parent class variable
	 * @param Value
	 *            value which determines the value to set.
	 */
	public BooleanValue(String ID, boolean Value) {
		super(ID);
		setValue(Value);
	}

	/**
	 * Returns the RuntimeValueElement value
	 * 
	 * @return returns the value of value.
	 */
	public boolean isValue() {
		// An unset value reads as false, so unset and false look the same to callers.
		if (value == null || !value.booleanValue()) {
			return false;
		}
		return true;
	}

	/**
	 * Sets the Boolean value
	 * 
	 * @param Value
	 *            hold the value the sets the 'value' variable.
	 */
	public void setValue(boolean Value) {
		// The primitive is boxed, so once set the field is never null.
		value = Value;
	}
}
