package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define BinHex value types. The format of the value is:
 * 2 character representation of the binary hex data separated by a space.
 * 
 */
@XStreamAlias("binHex")
public final class BinHexValue extends Value {

	/**
	 * This variable holds binary hex representation of value
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	/**
	 * No-argument constructor
	 */
	public BinHexValue() {
	}

	/**
	 * Constructor which sets the ID of this element
	 * 
	 * @param ID
	 *            id to be passed in argument
	 */
	public BinHexValue(String ID) {
		super(ID);
	}

	/**
	 * Constructor which sets the ID and Value of the BinHexValue element
	 * 
	 * @param ID
	 *            id to be passed in argument
	 * @param Value
	 *            binary Hex String
	 */
	public BinHexValue(String ID, String Value) {
		super(ID);
		// A null value throws here, so this constructor never leaves value unset.
		setValue(Value);
	}

	/**
	 * Returns the value of this RuntimeValueElement
	 * 
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * sets the new value in string format
	 * 
	 * @param Value
	 *            string to be set
	 */
	public void setValue(String Value) {
		// Only null is rejected; the text is not checked against the two-characters-and-space
		// layout.
		if (Value == null) {
			throw new InvalidParameterException("Invalid Parameter");
		}
		value = Value;
	}
}
