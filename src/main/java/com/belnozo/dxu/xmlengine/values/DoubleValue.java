package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define double value types
 * 
 */
@XStreamAlias("double")
public final class DoubleValue extends Value {

	/**
	 * Value of double data type
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Double value;

	/**
	 * Undefined parametreless constructor
	 */
	public DoubleValue() {
	}

	/**
	 * One-argument constructor which accepts ID
	 * 
	 * @param ID
	 *            String
	 */
	public DoubleValue(String ID) {
		super(ID);
	}

	/**
	 * Constructor which sets the ID and the value
	 * 
	 * @param ID
	 *            String
	 * @param Value
	 *            Double value to set.
	 */
	public DoubleValue(String ID, double Value) {
		super(ID);
		setValue(Value);
	}

	/**
	 * @return Returns the value of this RuntimeValueElement
	 */
	public double getValue() {
		// An unset value returns -1, so a stored -1.0 cannot be told apart from unset.
		if (value == null) {
			return -1;
		}
		return value.doubleValue();
	}

	/**
	 * Sets the value of the double type
	 * 
	 * @param Value
	 *            Double type value to set.
	 */
	public void setValue(double Value) {
		// Boxed on store, so once set the field is no longer null.
		value = Double.valueOf(Value);
	}
}
