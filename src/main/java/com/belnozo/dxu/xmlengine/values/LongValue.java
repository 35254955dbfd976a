package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to defince long value types
 * 
 */
@XStreamAlias("long")
public final class LongValue extends Value {

	/**
	 * Value of long type
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Long value;

	/**
	 * Undefined parametreless constructor
	 */
	public LongValue() {
	}

	/**
	 * Constructor accepting only ID
	 * 
	 * @param ID
	 *            String
	 */
	public LongValue(String ID) {
		super(ID);
	}

	/**
	 * Constructor which sets the ID and the Long value
	 * 
	 * @param ID
	 *            id String type
	 * @param Value
	 *            value Long type
	 */
	public LongValue(String ID, long Value) {
		super(ID);
		setValue(Value);
	}

	/**
	 * @return Returns the value of this RuntimeValueElement
	 */
	public long getValue() {
		// Returns -1 when unset, which a stored -1 looks the same as.
		if (value == null) {
			return -1;
		}
		return value.longValue();
	}

	/**
	 * Sets the Long value
	 * 
	 * @param Value
	 *            value to be set
	 */
	public void setValue(long Value) {
		// Boxed on store, so after this the field is never null.
		value = Long.valueOf(Value);
	}

}
