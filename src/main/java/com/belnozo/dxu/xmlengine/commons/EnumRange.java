package com.belnozo.dxu.xmlengine.commons;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The value attribute is optional in XML, so an instance read without it has a null value.
 */
@XStreamAlias("enumRange")
public final class EnumRange {

	// Value Element
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Integer value;

	public EnumRange() {
	}

	/**
	 * Constructor for enumRange
	 * 
	 * @param value
	 */
	public EnumRange(int value) {
		// The int is boxed, so after this call value is never null.
		this.setValue(value);
	}

	/**
	 * Unboxing throws NullPointerException when value was never set, for example after the no-arg
	 * constructor.
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * This method set value into enum range.
	 * 
	 * @param value value to be set
	 */
	public void setValue(int value) {
		this.value = value;
	}

	// enum Element
	@XStreamAlias("enum")
	@XStreamImplicit
	protected ArrayList<Enum> enums = new ArrayList<>();

	/**
	 * Returns the live list; Shared adds to it directly when an enum range is present.
	 */
	public ArrayList<Enum> getEnum() {
		return this.enums;
	}

	/**
	 * This method set the list of enumerations in enum range.
	 * 
	 * @param enums list to set
	 */
	public void addEnum(Collection<Enum> enums) {
		// A null collection is ignored; no check is made on the entries' own values.
		if (enums != null) {
			this.enums.addAll(enums);
		}
	}

	/**
	 * This method set enumeration in enum range.
	 * 
	 * @param enums enum element to set
	 */
	public void addEnum(Enum enums) {
		if (enums != null) {
			this.enums.add(enums);
		}
	}
}
