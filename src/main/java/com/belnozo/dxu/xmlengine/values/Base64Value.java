package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define Base64 value types.
 * 
 */
@XStreamAlias("base64")
public final class Base64Value extends Value {

	/**
	 * hold the value in base64
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	/**
	 * Undefined parametreless constructor
	 */
	public Base64Value() {
	}

	/**
	 * Constructor accepting only ID
	 * 
	 * @param ID
	 *            String type
	 */
	public Base64Value(String ID) {
		super(ID);
	}

	/**
	 * Constructor which accepts ID and value
	 * 
	 * @param ID
	 * @param Value
	 */
	public Base64Value(String ID, String Value) {
		super(ID);
		// A null value makes this constructor throw.
		setValue(Value);
	}

	/**
	 * @return Returns value in Base64
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets value in class variable
	 * 
	 * @param Value
	 *            new value to set in base64 format
	 */
	public void setValue(String Value) {
		// Only null is refused; the string is not checked to be valid Base64.
		if (Value == null) {
			throw new InvalidParameterException("Invalid Parameter");
		}

		value = Value;
	}
}
