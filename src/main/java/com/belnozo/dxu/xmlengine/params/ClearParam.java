/*
 * XStream-mapped clear element with one dest attribute; setDest, which the one-argument
 * constructor uses, rejects null, while the no-argument constructor leaves dest null.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("clear")
public final class ClearParam {

	@XStreamAlias("dest")
	@XStreamAsAttribute
	protected String dest;

	public String getDest() {
		return this.dest;
	}

	public void setDest(String dest) {
		// An empty string is accepted; only null throws.
		if (dest == null) {
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.dest = dest;
	}

	// Constructors
	public ClearParam() {
	}

	/**
	 * ClearParam Constructor
	 * 
	 * @param dest destination for clear
	 */
	public ClearParam(String dest) {
		this.setDest(dest);
	}
}
