package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Superclass for input values. 
 * 
 */
public abstract class Value {
	/**
	 * A reference to the device parameter for which this object represents a parameter value or an operation.
	 */	
	@XStreamAlias("ref")
	@XStreamAsAttribute
	protected  String ref;
	
	/**
	 * Creates a <i>Value</i> object with a device parameter or operation reference.
	 * @param ref the device parameter or operation reference.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if ref is null.
	 */
	public Value(String ref) {
		// A null ref throws here, so every subclass constructor taking a ref rejects null.
		setRef(ref);
	}

	/**
	 * Creates a <i>Value</i> object.
	 */
	public Value(){}

	/**
	 * Gets the parameter reference.
	 * @return the ref of the parameter.
	 */
	public String getRef(){
		return ref;
	}

	/**
	 * Sets the reference of the parameter.
	 * @param ref the reference of the parameter.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if the ref is null.
	 */
	public void setRef(String ref){
		// An empty ref is accepted; only null is rejected.
		if (ref == null){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.ref = ref;
	}
}
