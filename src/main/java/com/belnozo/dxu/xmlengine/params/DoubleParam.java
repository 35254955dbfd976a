package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("doubleParam")
public final class DoubleParam extends Param {

	// Value
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Double value;

	/**
	 * Unboxing throws NullPointerException when no value was set.
	 */
	public double getValue() {
		return this.value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	// Min
	@XStreamAlias("min")
	@XStreamAsAttribute
	protected Double min;

	/**
	 * Throws NullPointerException if min was never set.
	 */
	public double getMin() {
		return this.min;
	}

	/**
	 * This method sets the double min range.
	 * 
	 * @param min Minimum range to set.
	 */
	public void setMin(double min) {
		// The bounds must be strictly ordered: min 5 with max 5 is rejected. NaN compares false,
		// so it passes this check.
		if (this.max != null && min >= this.max) {
			throw new InvalidParameterException("Minimum range must be smaller than Maximum range");
		}
		this.min = min;
	}

	// Max
	@XStreamAlias("max")
	@XStreamAsAttribute
	protected Double max;

	public double getMax() {
		return this.max;
	}

	/**
	 * This method sets the double max range.
	 * 
	 * @param max Maximum range to set.
	 */
	public void setMax(double max) {
		// The bound must be strictly above min; equal values are rejected.
		if (this.min != null && max <= this.min) {
			throw new InvalidParameterException("Maximum range must be greater than Minimum range");
		}
		this.max = max;
	}

	// Constructors
	public DoubleParam() {
	}

	/**
	 * DoubleParam constructor
	 * 
	 * @param id    Identifier for Double.
	 * @param label label.
	 */
	public DoubleParam(String id, String label) {
		// The base gets (label, id), the reverse of the parameter order.
		super(label, id);
	}

	/**
	 * DoubleParam constructor
	 * 
	 * @param id    Identifier for Double.
	 * @param label label.
	 * @param value Value to set.
	 */
	public DoubleParam(String id, String label, double value) {
		super(label, id);
		this.setValue(value);
	}

	/**
	 * DoubleParam constructor
	 * 
	 * @param id    Identifier for Double.
	 * @param label label.
	 * @param value Value to set.
	 * @param max   max to set.
	 * @param min   min to set.
	 */
	public DoubleParam(String id, String label, double value, double max, double min) {
		// The base gets (label, id) here as well.
		super(label, id);
		this.setValue(value);
		// Min is set before max, so max is the bound that gets checked. With min 10 and max 5,
		// setMax throws.
		this.setMin(min);
		this.setMax(max);
	}
}
