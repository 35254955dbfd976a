package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("arrayParam")
public final class ArrayParam extends Param {

	// Reference Element
	@XStreamAlias("ref")
	@XStreamAsAttribute
	protected String ref;

	/**
	 * This method gets the ref string.
	 * 
	 * @return ref
	 */
	public String getRef() {
		return this.ref;
	}

	/**
	 * This method set the ref string.
	 * 
	 * @param ref
	 */
	public void setRef(String ref) {
		this.ref = ref;
	}

	// Max Elements
	@XStreamAlias("maxLength")
	@XStreamAsAttribute
	protected Integer maxLength;

	/**
	 * This method gets the maxlength range.
	 * 
	 * @return max
	 */
	public int getMaxLength() {
		// Returns -1 when no maximum was set, which keeps it apart from any accepted limit.
		return this.maxLength == null ? -1 : this.maxLength;
	}

	/**
	 * This method sets the maxlength range.
	 * 
	 * @param maxLength Maximum range to set.
	 */
	public void setMaxLength(int maxLength) {
		// Values below 1 are rejected, so the smallest accepted maximum is 1, as the
		// message says.
		if (maxLength < 1) {
			// Throws before assigning, so an earlier maximum is kept.
			throw new InvalidParameterException("Array range must one or more");
		}
		this.maxLength = maxLength;
	}

	// List Elements
	@XStreamAlias("unique")
	protected Unique uniqueParamList;

	public Unique getUniqueParamList() {
		return this.uniqueParamList;
	}

	/**
	 * Null is accepted and clears the unique element.
	 */
	public void setUniqueParamList(Unique uniqueParamList) {
		this.uniqueParamList = uniqueParamList;
	}

	@XStreamAlias("new")
	protected New newParamList;

	public New getNewParamList() {
		return this.newParamList;
	}

	public void setNewParamList(New newParamList) {
		this.newParamList = newParamList;
	}

	// EnumEqual
	@XStreamAlias("enumEqual")
	@XStreamAsAttribute
	protected String enumEqual;

	public String getEnumEqual() {
		return this.enumEqual;
	}

	public void setEnumEqual(String enumEqual) {
		this.enumEqual = enumEqual;
	}

	// Constructors
	public ArrayParam() {
	}

	/**
	 * The 2-argument base constructor gets (id, label) in this order.
	 */
	public ArrayParam(String id, String label) {
		super(id, label);
	}

	/**
	 * ArrayParam constructor
	 * 
	 * @param id    Identifier for ArrayParam.
	 * @param label label.
	 * @param ref   reference.
	 */
	public ArrayParam(String id, String label, String ref) {
		this(id, label);
		setRef(ref);
	}

	/**
	 * ArrayParam constructor
	 * 
	 * @param id    Identifier for ArrayParam.
	 * @param label label.
	 * @param ref   reference.
	 * @param max   maximum length.
	 */
	public ArrayParam(String id, String label, String ref, int max) {
		// With max below 1 this throws after id, label and ref are set, so the object is never
		// handed out.
		this(id, label, ref);
		setMaxLength(max);
	}

	/**
	 * ArrayParam constructor
	 * 
	 * @param id        Identifier for ArrayParam.
	 * @param label     label.
	 * @param ref       reference.
	 * @param enumEqual enumEqual.
	 */
	public ArrayParam(String id, String label, String ref, String enumEqual) {
		// enumEqual is stored without a check; null is allowed.
		this(id, label, ref);
		setEnumEqual(enumEqual);
	}
}
