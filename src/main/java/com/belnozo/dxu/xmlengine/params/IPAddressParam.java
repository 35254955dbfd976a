package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ipAddressParam")
public final class IPAddressParam extends Param {

	// Reference Element
	@XStreamAlias("ref")
	@XStreamAsAttribute
	protected String ref;

	// Value Element
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		// Null or empty input is rejected before the split.
		if (value == null || value.isEmpty()) {
			throw new InvalidParameterException("Invalid ipAddress");
		}
		// split keeps trailing empty strings, so "1.2.3.4." yields five parts and fails the count
		// check, as does "1.2.3".
		String[] ipaddr = value.split("\\.", -1);
		if (ipaddr.length == 4) {
			for (String addr : ipaddr) {
				// A part that is not a number throws InvalidParameterException. Signs are
				// accepted, so "+1" passes.
				int num;
				try {
					num = Integer.parseInt(addr);
				} catch (NumberFormatException e) {
					throw new InvalidParameterException("Invalid ipAddress");
				}
				if ((num < 0) || (num > 255)) {
					throw new InvalidParameterException("Invalid ipAddress");
				}
			}
		} else {
			throw new InvalidParameterException("Invalid ipAddress");
		}
		// Stored only after all four parts are checked, so an invalid input keeps the old value.
		this.value = value;
	}

	// Constructors
	public IPAddressParam() {
	}

	/**
	 * IPAddressParam constructor
	 * 
	 * @param id    Identifier for IPAddressParam.
	 * @param label label.
	 */
	public IPAddressParam(String id, String label) {
		super(id, label);
	}

	public IPAddressParam(String id, String label, String value) {
		super(id, label);
		this.setValue(value);
	}
}
