package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Value element for uri type parameter. 
 * XML example:
 * <uri ref="SmartBeam/Upload_CustomLogo" value="file:///sdcard/DCIM/Camera/myLogo.bmp"/>
 * 
 */
@XStreamAlias("uri")
public final class UriValue extends Value {
	/**
	 * The URI string value.
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	public String value;
	
	/**
	 * Creates a <i>UriValue</i> object.
	 */
	public UriValue(){}

	/**
	 * Creates a <i>UriValue</i> object.
	 * @param ref the parameter reference.
	 */
	public UriValue(String ref) {
		// The value stays null until setValue is called.
		super(ref);
	}

	/**
	 * Creates a <i>UriValue</i> object.
	 * @param ref  the parameter reference.
	 * @param value the URI string value.

	 */
	public UriValue(String ref, String value) {
		super(ref);
		setValue(value);
	}
	/**
	 * Gets the URI string value.
	 * @return the URI string value.
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Sets a URI string value.
	 * @param value the URI string value.

	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if value is null.
	 */
	public void setValue(String value){
		// The URI text is not parsed or checked; only null is rejected.
		if (value == null){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.value = value;
	}
	
}
