package com.belnozo.dxu.xmlengine.commons;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Root element whose shared and struct children are written inline, with no wrapping list element.
 */
@XStreamAlias("commons")
public final class Commons {

	// Constructor
	public Commons() {
	}

	// shared Element
	@XStreamImplicit
	protected ArrayList<Shared> shared = new ArrayList<>();

	/**
	 * Returns the live list, so changes made by the caller show up in the serialized output.
	 */
	public ArrayList<Shared> getShared() {
		return shared;
	}

	/**
	 * This method adds the list of shared elements.
	 * 
	 * @param shareds shared list to add
	 */
	public void addShareds(Collection<Shared> shareds) {
		// A null collection is ignored, while null entries inside a non-null collection are still
		// added.
		if (shareds != null) {
			this.shared.addAll(shareds);
		}
	}

	/**
	 * This method adds a shared element.
	 * 
	 * @param shared shared element to add
	 */
	public void addShared(Shared shared) {
		// Null is ignored, so the list never gets a null from this method.
		if (shared != null) {
			this.shared.add(shared);
		}
	}

	// struct Element
	@XStreamImplicit
	protected ArrayList<Struct> struct = new ArrayList<>();

	public ArrayList<Struct> getStruct() {
		return struct;
	}

	/**
	 * This method adds the list of struct elements.
	 * 
	 * @param structs struct list to add
	 */
	public void addStructs(Collection<Struct> structs) {
		// A null collection is ignored; null entries inside it are still added.
		if (structs != null) {
			this.struct.addAll(structs);
		}
	}

	/**
	 * This method adds a struct element.
	 * 
	 * @param struct struct element to add
	 */
	public void addStruct(Struct struct) {
		// Null is ignored, so this method never appends a null.
		if (struct != null) {
			this.struct.add(struct);
		}
	}
}
