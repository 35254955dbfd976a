package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Structview view element.
 * 
 * All valid tags are: There are all view elements valid.
 * 
 */
@XStreamAlias("structview")
public class StructView extends ViewElement {
	/**
	 * Array list for view elements.
	 */
	@XStreamImplicit
	protected ArrayList<ViewElement> elements = new ArrayList<ViewElement>();
	
	/**
	 * Creates a <i>StructView</i> object.
	 */
	public StructView(){}

	/**
	 * Creates a <i>StructView</i> object.
	 * @param ref the parameter reference.
	 */
	public StructView(String ref) {
		// The elements list starts empty and is not filled by this constructor.
		super(ref);
	}
	
	/**
	 * Gets the elements of this struct.
	 * @return the elements of this struct.
	 */
	public ArrayList<ViewElement> getElements() {
		// The live list is returned, so changes made by callers show in this struct.
		return elements;
	}
	
	/**
	 * Adds inner elements.
	 * @param elements the elements of the struct view.
	 */
	public void addElements(Collection<ViewElement> elements){
		if(elements != null){
			// Null entries inside the collection are added too; only a null collection is skipped.
			this.elements.addAll(elements);
		}
	}
	
	/**
	 * Adds an element.
	 * @param element the element to be added.
	 */
	public void addElement(ViewElement element){
		// Null elements are dropped silently.
		if(element != null){
			this.elements.add(element);
		}
	}
}
