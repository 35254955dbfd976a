package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * Accord view element.
 * 
 * All valid tags are: 
 * <ul>
 *     <li><a href="Accordion.html">Accordion</a></li>
 * </ul>
 * 
 */
@XStreamAlias("accord")
public final class Accord extends ViewElement {
	/**
	 * Array list for view elements.
	 */
	@XStreamImplicit
	protected ArrayList<ViewElement> elements = new ArrayList<ViewElement>();
	
	/**
	 * Creates an <i>Accord</i> object.
	 */
	public Accord(){}
	
	/**
	 * Creates an <i>Accord</i> object.
	 * @param ref the parameter reference.
	 */
	public Accord(String ref) {
		// The elements list starts empty and is not filled by this constructor.
		super(ref);
	}
	
	/**
	 * Gets the elements of this accord.
	 * @return the elements of this accord.
	 */
	public ArrayList<ViewElement> getElements() {
		// The live list is returned, so changes made by callers show in this accord.
		return elements;
	}
	
	/**
	 * Adds an element to this accord.
	 * @param element the element to be added.
	 */
	public void addElement(ViewElement element){
		// Null elements are dropped silently.
		if(element != null){
			this.elements.add(element);
		}
	}
}
