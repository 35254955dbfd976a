package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Value element for SHA512 password type parameter. 
 * XML example:
 * <SHA512PasswordValue ref="Scanner/Options/Password" value="064A39FB7C9BDB141487349CB5EB3EAAD6546D668985DAB0CB0FF846BD2118D0DB19EDC295F39F6AAAF03EDBCD6A116D985F93DED8E1598FC92D03CC83487AEB" />
 *
 */
@XStreamAlias("SHA512PasswordValue")
public class SHA512PasswordValue extends Value {
	/**
	 * An long 128 hex-string containing the password hash value encrypted by SHA-512 (a string of 64 bytes).
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;
	
	/**
	 * Creates a <i>SHA512PasswordValue</i> object.
	 */
	public SHA512PasswordValue(){}

	/**
	 * Creates a <i>SHA512PasswordValue</i> object.
	 * @param ref the parameter reference.
	 */
	public SHA512PasswordValue(String ref) {
		// The value stays null until setValue is called, so getValue can return null for an object
		// built this way or with the no-argument constructor.
		super(ref);
	}

	/**
	 * Creates a <i>SHA512PasswordValue</i> object.
	 * @param ref  the parameter reference.
	 * @param value the password hash value.
	 */
	public SHA512PasswordValue(String ref, String value) {
		// Value(String) rejects a null ref before the hash is checked, so a null ref fails first.
		super(ref);
		setValue(value);
	}
	/**
	 * Gets the password value.
	 * @return the password value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the password hash value.
	 * @param value the password hash value.
	 *
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if value is null.
	 */
	public void setValue(String value){
		// Only null is rejected; length and hex characters are not checked, so any non-null string
		// is stored.
		if (value == null) {
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.value = value;
	}
}
