package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Value element for string-unicode parameters. 
 * XML example:
 *  <unicode ref="Network/Wireless/HotSpot/HotSpotEssid" value="Hotspot Essid" />
 */
@XStreamAlias("unicode")
public class UnicodeValue extends Value {
	/**
	 * The string value.
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;
	/**
	 * Creates a <i>UnicodeValue</i> object.
	 */
	public UnicodeValue() {}
/**
 * Creates a <i>UnicodeValue</i> object.
 * @param ref the parameter reference.
 */
	public UnicodeValue(String ref) {
		// The value stays null until setValue is called.
		super(ref);
	}
	/**
	 * Creates a <i>UnicodeValue</i> object and sets the value.
	 * @param ref the parameter reference.
	 * @param value the string value.
	 */
		public UnicodeValue(String ref, String value) {
		super(ref);
		setValue(value);
	}

    /**
    * Gets the string value.
    * @return the string value.
    */
	public String getValue() {
		return value;
	}

    /**
    * Sets the string  value.
    * @param value the string value.
	 *
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if value is null.
     */
	public void setValue(String value){
		// Empty strings are accepted; only null is rejected.
		if (value == null) {
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.value = value;
	}
	
}
