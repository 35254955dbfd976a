package com.belnozo.dxu.xmlengine.commons;

import com.belnozo.dxu.xmlengine.params.Param;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A struct is an id plus an ordered list of params written inline as child elements.
 */
@XStreamAlias("struct")
public final class Struct {

	@XStreamAlias("id")
	@XStreamAsAttribute
	public String id;

	/**
	 * Final, so the list instance never changes; only its contents do.
	 */
	@XStreamImplicit
	private final ArrayList<Param> childElement = new ArrayList<>();

	// Constructors
	public Struct() {
	}

	/**
	 * This is the constructor for struct
	 * 
	 * @param id identifier for Struct.
	 */
	public Struct(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * This method set the id.
	 * 
	 * @param id id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the live list, so callers can change the struct's contents through it.
	 */
	public ArrayList<Param> getParams() {
		return childElement;
	}

	/**
	 * This method add parameters into struct.
	 * 
	 * @param param parameter to add into struct.
	 */
	public void addParam(Param param) {
		// Null params are ignored.
		if (param != null) {
			childElement.add(param);
		}
	}

	/**
	 * This method add the list of parameters to struct element.
	 * 
	 * @param params list of parameters.
	 */
	public void addParams(Collection<Param> params) {
		// A null collection is ignored; null entries inside it are still added.
		if (params != null) {
			childElement.addAll(params);
		}
	}
}
