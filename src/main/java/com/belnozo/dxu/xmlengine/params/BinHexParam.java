package com.belnozo.dxu.xmlengine.params;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * The value is kept as a string with no hex check.
 */
@XStreamAlias("binHexParam")
public final class BinHexParam extends Param {

	// Value Element
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	/**
	 * This method gets the String hex value.
	 * 
	 * @return Value
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * This method set the String into the value.
	 * 
	 * @param value String to be set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	// Constructors
	public BinHexParam() {
	}

	/**
	 * BinHexParam constructor
	 * 
	 * @param id    Identifier for BinHex Parameter.
	 * @param label label.
	 */
	public BinHexParam(String id, String label) {
		// The base gets (label, id), the reverse of the parameter order in BooleanParam and the
		// other constructors.
		super(label, id);
	}

	/**
	 * BinHexParam constructor
	 * 
	 * @param id    Identifier for BinHex Parameter.
	 * @param label label.
	 * @param value Value to be set.
	 */
	public BinHexParam(String id, String label, String value) {
		// Same (label, id) order as the 2-argument constructor.
		super(label, id);
		this.setValue(value);
	}
}
