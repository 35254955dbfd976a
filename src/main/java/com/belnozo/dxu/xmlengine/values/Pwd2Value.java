package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.Utils.Utils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class is used to define a string value that is stored encrypted.
 * 
 */
@XStreamAlias("pwd2")
public final class Pwd2Value extends Value {

	/**
	 * holds encrypted value
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	/**
	 * no argument constructor
	 */
	public Pwd2Value() {
	}

	/**
	 * constructor which sets the element ID
	 * 
	 * @param ID
	 *            id string type
	 */
	public Pwd2Value(String ID) {
		super(ID);
	}

	/**
	 * Constructor which sets the ID and Value
	 * 
	 * @param ID
	 *            element ID
	 * @param Value
	 *            element value
	 */
	public Pwd2Value(String ID, String Value) {
		super(ID);
		setValue(Value);
	}

	/**
	 * Returns the value of this RuntimeValueElement
	 * 
	 * @return Value decrypted value
	 */
	public String getValue() {
		// Decrypts on every read; null stays null and is never passed to decrypt.
		return value == null ? null : Utils.decrypt(value);
	}

	/**
	 * Sets the new value
	 * 
	 * @param Value
	 *            new value to set, stored encrypted; null clears the value
	 */
	public void setValue(String Value) {
		// Only ciphertext is held in the field and serialised; null clears the value without
		// encrypting.
		value = Value == null ? null : Utils.encrypt(Value);
	}
}
