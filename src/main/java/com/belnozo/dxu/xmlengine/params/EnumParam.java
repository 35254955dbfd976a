package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("enumsParam")
public final class EnumParam extends Param {

	// Reference Element
	@XStreamAlias("ref")
	@XStreamAsAttribute
	protected String ref;

	public String getRef() {
		return this.ref;
	}

	/**
	 * Null is rejected; an empty string is accepted.
	 */
	public void setRef(String ref) {
		if (ref == null) {
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.ref = ref;
	}

	// Value Element
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected int value;

	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	// Constructors
	public EnumParam() {
	}

	/**
	 * EnumParam constructor
	 * 
	 * @param id    Identifier for EnumParam.
	 * @param label label.
	 */
	public EnumParam(String id, String label) {
		super(id, label);
	}

	/**
	 * EnumParam constructor
	 * 
	 * @param id    identifier
	 * @param label label
	 * @param value value
	 * @param ref   reference
	 */
	public EnumParam(String id, String label, int value, String ref) {
		super(id, label);
		// ref is checked first, so a null ref throws before value is set.
		this.setRef(ref);
		this.setValue(value);
	}
}
