package com.belnozo.dxu.xmlengine.commons;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A shared element holds either plain enum entries or an enumRange; entries with an explicit value
 * are only allowed when there is no range.
 */
@XStreamAlias("shared")
public final class Shared {

	// Constructors
	public Shared() {
	}

	/**
	 * Shared constructor
	 * 
	 * @param id identifier for shared element.
	 */
	public Shared(String id) {
		this.id = id;
	}

	/**
	 * Shared constructor
	 * 
	 * @param id    identifier for shared element.
	 * @param label label
	 */
	public Shared(String id, String label) {
		this.id = id;
		this.label = label;
	}

	// Id element as attribute
	@XStreamAlias("id")
	@XStreamAsAttribute
	protected String id;

	// Label element as attribute
	@XStreamAlias("label")
	@XStreamAsAttribute
	protected String label;

	public String getId() {
		return this.id;
	}

	/**
	 * This method set the id.
	 * 
	 * @param id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	// EnumRange Element
	@XStreamAlias("enumRange")
	protected EnumRange enumRange;

	public EnumRange getEnumRange() {
		return this.enumRange;
	}

	/**
	 * This method set enumRange into shared.
	 */
	public void setEnumRange(EnumRange enumRange) {
		// Every enum already in the range is checked, so one entry with a value rejects the whole
		// range and leaves the current one in place.
		if (enumRange.enums != null) {
			for (Enum e : enumRange.enums) {
				if (e.value != null) {
					// Throws before assigning, so this.enumRange stays unchanged on failure.
					throw new InvalidParameterException("enumRange cannot contain explicid enum value");
				}
			}
		}
		this.enumRange = enumRange;
	}

	// Enum List Element
	@XStreamAlias("enum")
	@XStreamImplicit
	protected ArrayList<Enum> enums = new ArrayList<>();

	public ArrayList<Enum> getEnums() {
		return this.enums;
	}

	/**
	 * This method adds enum into shared.
	 * 
	 * @param enums enum element to add
	 */
	public void addEnum(Enum enums) {
		if (enums != null) {
			// Once a range is set, any enum that carries a value is rejected.
			if (enums.value != null && this.enumRange != null) {
				throw new InvalidParameterException("enumRange cannot contain explicid enum value");
			}
			// Enums go to the range's list when a range exists, and to this element's own list
			// otherwise. Enums added earlier stay in the own list if a range is set later.
			if (this.enumRange == null) {
				this.enums.add(enums);
			} else {
				this.enumRange.enums.add(enums);
			}
		}
	}

	/**
	 * Items are added one at a time, so an exception part-way leaves the items before it already
	 * added.
	 */
	public void addEnums(Collection<Enum> enums) {
		if (enums != null) {
			for (Enum e : enums) {
				this.addEnum(e);
			}
		}
	}
}
