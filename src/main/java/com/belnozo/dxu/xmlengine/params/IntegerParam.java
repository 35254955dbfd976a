package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("integerParam")
public final class IntegerParam extends Param {

	// Value Element
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Integer value;

	/**
	 * Throws NullPointerException when value was never set.
	 */
	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	// Min Element
	@XStreamAlias("min")
	@XStreamAsAttribute
	protected Integer min;

	/**
	 * Returns Integer, so a null result means no minimum was set.
	 */
	public Integer getMin() {
		return this.min;
	}

	/**
	 * This method sets the Integer min range.
	 * 
	 * @param min Minimum range to set.
	 */
	public void setMin(int min) {
		// The bounds must be strictly ordered: min 3 with max 3 is rejected.
		if (this.max != null && min >= this.max) {
			throw new InvalidParameterException("Minimum range must be smaller than Maximum range");
		}
		this.min = min;
	}

	// Max Element
	@XStreamAlias("max")
	@XStreamAsAttribute
	protected Integer max;

	public Integer getMax() {
		return this.max;
	}

	/**
	 * This method sets the Integer max range.
	 * 
	 * @param max Maximum range to set.
	 */
	public void setMax(int max) {
		// Max must be strictly greater than min.
		if (this.min != null && max <= this.min) {
			throw new InvalidParameterException("Maximum range must be greater than Minimum range");
		}
		this.max = max;
	}

	// Constructors
	public IntegerParam() {
	}

	/**
	 * IntegerParam constructor
	 * 
	 * @param id    Identifier for Integer.
	 * @param label label.
	 */
	public IntegerParam(String id, String label) {
		super(id, label);
	}

	/**
	 * Integer Constructor
	 * 
	 * @param id    identifier
	 * @param value value
	 */
	public IntegerParam(String id, String label, int value) {
		super(id, label);
		this.setValue(value);
	}

	/**
	 * Integer Constructor
	 * 
	 * @param id    identifier
	 * @param value value
	 */
	public IntegerParam(String id, String label, int value, int min, int max) {
		this(id, label, value);
		// Unlike the float and double constructors, max is set first. So with min 10 and max 5 it
		// is setMin that throws.
		this.setMax(max);
		this.setMin(min);
	}
}
