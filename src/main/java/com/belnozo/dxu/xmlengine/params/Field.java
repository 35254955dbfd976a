/*
 * XStream-mapped field element carrying one ref attribute; setRef, also used by the one-argument
 * constructor, throws InvalidParameterException on null, while the no-argument constructor leaves
 * ref null.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("field")
public final class Field {

	@XStreamAlias("ref")
	@XStreamAsAttribute
	protected String ref;

	public void setRef(String ref) {
		if (ref == null) {
			throw new InvalidParameterException("Invalid Parameter");
		}
		// An empty string passes.
		this.ref = ref;
	}

	public String getRef() {
		return this.ref;
	}
	
	// Constructors
	public Field() {
	}

	/**
	 * Field Constructor
	 * 
	 * @param ref reference
	 */
	public Field(String ref) {
		this.setRef(ref);
	}
}
