/*
 * Param subtype written as a fileParam element with a ref attribute, which setRef rejects when
 * null. The one-argument constructor goes through setRef and passes no id or label to Param.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("fileParam")
public final class FileParam extends Param {
	
	@XStreamAlias("ref")
	@XStreamAsAttribute
	protected String ref;

	public void setRef(String ref) {
		if (ref == null) {
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.ref = ref;
	}

	public String getRef() {
		return this.ref;
	}
	
	// Constructors
	public FileParam() {
	}

	/**
	 * FileParam Constructor
	 * 
	 * @param ref reference
	 */
	public FileParam(String ref) {
		this.setRef(ref);
	}
}
