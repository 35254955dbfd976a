package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define IP Address type value. The format of the value
 * is: aaa.bbb.ccc.ddd; 0<=aaa<256 and etc.
 * 
 */
@XStreamAlias("ipAddress")
public final class IPAddressValue extends Value {

	/**
	 * holds the IP address
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	/**
	 * no-argument constructor
	 */
	public IPAddressValue() {
	}

	/**
	 * constructor which sets the id parameter.
	 * 
	 * @param ID
	 *            id string
	 */
	public IPAddressValue(String ID) {
		super(ID);
	}

	/**
	 * constructor which sets the id and ip address parameter.
	 * 
	 * @param ID
	 *            id string
	 * @param Value
	 *            Value string representing the ip address
	 */
	public IPAddressValue(String ID, String Value) {
		super(ID);
		setValue(Value);
	}

	/**
	 * @return returns the ipAddress.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * sets the variable value of this class if given ip address is valid
	 * 
	 * @param Value
	 *            ip address string to set
	 */
	public void setValue(String Value) {
		// Null and empty are refused before splitting.
		if ((Value == null) || Value.isEmpty()) {
			throw new InvalidParameterException("Invalid IpAddress");
		}
		String[] IP = null;
		int IPVal;
		// The negative limit keeps trailing empty strings, so "1.2.3.4." yields five parts.
		IP = Value.split("\\.", -1);
		if (IP.length != 4) {
			throw new InvalidParameterException("Invalid IpAddress");
		}
		for (String octet : IP) {
			if (octet.startsWith("+") || octet.startsWith("-")) {
				throw new InvalidParameterException("Invalid IpAddress");
			}
			// A part that is not a number throws NumberFormatException rather than
			// InvalidParameterException.
			IPVal = Integer.parseInt(octet);
			// Each part must be 0 to 255; a leading sign is refused above.
			if (IPVal < 0 || IPVal > 255) {
				throw new InvalidParameterException("Invalid IpAddress");
			}
		}
		// The original text is kept as given, not rebuilt from the parsed numbers.
		value = Value;
	}
}
