package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("floatParam")
public final class FloatParam extends Param {

	// Value
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Float value;

	/**
	 * Unboxing throws NullPointerException when no value was set.
	 */
	public float getValue() {
		return this.value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	// Min Element
	@XStreamAlias("min")
	@XStreamAsAttribute
	protected Float min;

	public float getMin() {
		return this.min;
	}

	/**
	 * This method sets the float min range.
	 * 
	 * @param min Minimum range to set.
	 */
	public void setMin(float min) {
		// Min must be strictly below max; for example min 2.0 with max 2.0 is rejected. NaN
		// passes, because every comparison with it is false.
		if (this.max != null && min >= this.max) {
			throw new InvalidParameterException("Minimum range must be smaller than Maximum range");
		}
		this.min = min;
	}

	// Max Element
	@XStreamAlias("max")
	@XStreamAsAttribute
	protected Float max;

	public float getMax() {
		return this.max;
	}

	/**
	 * This method sets the float max range.
	 * 
	 * @param max Maximum range to set.
	 */
	public void setMax(float max) {
		// Max must be strictly above min.
		if (this.min != null && max <= this.min) {
			throw new InvalidParameterException("Maximum range must be greater than Minimum range");
		}
		this.max = max;
	}

	// Constructors
	public FloatParam() {
	}

	/**
	 * FloatParam constructor
	 * 
	 * @param id    Identifier for Float.
	 * @param label label.
	 */
	public FloatParam(String id, String label) {
		super(id, label);
	}

	/**
	 * FloatParam constructor
	 * 
	 * @param id    Identifier for Float.
	 * @param label label.
	 * @param value Value to set.
	 */
	public FloatParam(String id, String label, float value) {
		super(id, label);
		this.setValue(value);
	}

	/**
	 * FloatParam constructor
	 * 
	 * @param id    Identifier for Float.
	 * @param label label.
	 * @param value Value to set.
	 * @param min   Minimum range to set.
	 * @param max   Maximum range to set.
	 */
	public FloatParam(String id, String label, float value, float min, float max) {
		// Here the base gets (id, label), unlike DoubleParam.
		super(id, label);
		this.setValue(value);
		// Min is set before max, so an inverted pair throws in setMax.
		this.setMin(min);
		this.setMax(max);
	}
}
