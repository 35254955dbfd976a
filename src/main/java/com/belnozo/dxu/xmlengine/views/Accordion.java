package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * Accordion view element.
 * 
 * All valid tags are: 
 * <ul>
 *     <li><a href="Accord.html">Accord</a></li>
 * </ul>
 * 
 * 
 */
@XStreamAlias("accordion")
public class Accordion extends ViewElement {
	/**
	 * Array list for view elements.
	 */
	@XStreamImplicit
	protected ArrayList<ViewElement> elements = new ArrayList<ViewElement>();
	
	/**
	 * Creates an <i>Accordion</i> object.
	 */
	public Accordion(){}
	
	/**
	 * Creates an <i>Accordion</i> object.
	 * @param ref the parameter reference.
	 */
	public Accordion(String ref) {
		// The elements list starts empty and is not filled by this constructor.
		super(ref);
	}
	
	/**
	 * Gets the elements of this accordion.
	 * @return the elements of this accordion.
	 */
	public ArrayList<ViewElement> getElements() {
		// The live list is returned, so changes made by callers show in this accordion.
		return elements;
	}
	
	/**
	 * Adds an element to this accordion.
	 * @param element the element to be added.
	 */
	public void addElement(ViewElement element){
		// Null elements are dropped silently.
		if(element != null){
			this.elements.add(element);
		}
	}
}
