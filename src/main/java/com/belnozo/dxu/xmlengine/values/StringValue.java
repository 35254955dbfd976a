package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Value element for string type parameter. 
 * XML example:
 * <string ref="Scanner/Decoders/Codabar/Length6CantAppend9" value="Enabled(FixedLength)" />
 * 
 */
@XStreamAlias("string")
public final class StringValue extends Value {
	/**
	 * The string value.
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;
	
	/**
	 * Creates a <i>StringValue</i> object.
	 */
	public StringValue(){}

	/**
	 * Creates a <i>StringValue</i> object.
	 * @param ref the parameter reference.
	 */
	public StringValue(String ref) {
		// The value stays null until setValue is called, so getValue can return null here.
		super(ref);
	}

	/**
	 * Creates a <i>StringValue</i> object.
	 * @param ref  the parameter reference.
	 * @param value the string value.
	 */
	public StringValue(String ref, String value) {
		super(ref);
		setValue(value);
	}
	/**
	 * Gets the value of the string.
	 * @return the value of the string.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the string.
	 * @param value the string.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if value is null.
	 */
	public void setValue(String value){
		// Empty strings pass; only null is rejected.
		if (value == null) {
			throw new InvalidParameterException("Value cannot be null");
		}
		this.value = value;
	}
}
