package com.belnozo.dxu.xmlengine.params;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("boolParam")
public final class BooleanParam extends Param {

	// Value
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected boolean value;

	public boolean isValue() {
		return this.value;
	}
	
	public void setValue(boolean value) {
		this.value = value;
	}

	// Equal
	@XStreamAlias("equal")
	@XStreamAsAttribute
	protected String equal;

	/**
	 * Private overload that sets equal; it is picked by argument type, not by name.
	 */
	private void setValue(String equal) {
		this.equal = equal;
	}

	// Constructors
	public BooleanParam() {
	}

	/**
	 * BooleanParam constructor
	 * 
	 * @param id    Identifier for BooleanParam.
	 * @param label label.
	 */
	public BooleanParam(String id, String label) {
		super(id, label);
	}

	/**
	 * BooleanParam constructor
	 * 
	 * @param id    Identifier for BooleanParam.
	 * @param label label.
	 */
	public BooleanParam(String id, String label, boolean value) {
		super(id, label);
		this.setValue(value);
	}

	/**
	 * BooleanParam constructor
	 * 
	 * @param id    Identifier for BooleanParam.
	 * @param label label.
	 */
	public BooleanParam(String id, String label, boolean value, String equal) {
		super(id, label);
		this.setValue(value);
		// Picks the String overload, so this sets equal and leaves value alone.
		this.setValue(equal);
	}
}
