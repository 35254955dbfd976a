package com.belnozo.dxu.xmlengine.commons;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One entry of a shared enumeration. The value attribute is left out for entries inside an
 * enumRange, whose values follow from the range.
 */
@XStreamAlias("enum")
public final class Enum {

	// Label element as attribute
	@XStreamAlias("label")
	@XStreamAsAttribute
	protected String label;

	// Description element as attribute
	@XStreamAlias("description")
	@XStreamAsAttribute
	protected String description;

	// Value element as attribute; Shared checks it for null
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Integer value;

	/**
	 * Constructor for an entry without explicit value.
	 * 
	 * @param label label of the entry
	 */
	public Enum(String label) {
		this.label = label;
	}

	/**
	 * Constructor for an entry with explicit value.
	 * 
	 * @param label label of the entry
	 * @param value value of the entry
	 */
	public Enum(String label, int value) {
		this.label = label;
		this.value = value;
	}

	/**
	 * Constructor for an entry without explicit value, so it can be placed in an enumRange.
	 * 
	 * @param label       label of the entry
	 * @param description description of the entry
	 */
	public Enum(String label, String description) {
		this.label = label;
		this.description = description;
	}
}
