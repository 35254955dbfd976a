package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Table view element.
 * All valid tags are: There are all view elements valid.
 *
 * XML example:
 * 	<table ref="Network/Wireless/Profile/N">
 *		<view ref="Network/Wireless/Profile/Selected"/>
 *		<view ref="Network/Wireless/Profile/N/Id1"/>
 *  	<view ref="Network/Wireless/Profile/N/Id2"/>
 *  </table>
 * 
 */
@XStreamAlias("table")
public final class TableView extends ViewElement {
	/**
	 * Array list for view elements.
	 */
	@XStreamImplicit
	protected ArrayList<ViewElement> elements = new ArrayList<ViewElement>();
	
	/**
	 * Creates a <i>TableView</i> object.
	 */
	public TableView(){}

	/**
	 * Creates a <i>TableView</i> object.
	 * @param ref the parameter reference.
	 */
	public TableView(String ref) {
		// The elements list starts empty and is not filled by this constructor.
		super(ref);
	}
	
	/**
	 * Gets the elements of this table.
	 * @return the elements of this table.
	 */
	public ArrayList<ViewElement> getElements() {
		// The live list is returned, so changes made by callers show in this table.
		return elements;
	}
	
	/**
	 * Adds elements to this table.
	 * @param elements the elements to be added.
	 */
	public void addElements(Collection<ViewElement> elements){
		if(elements != null){
			// Null entries inside the collection are added too; only a null collection is skipped.
			this.elements.addAll(elements);
		}
	}
	
	/**
	 * Adds an element to this table.
	 * @param element the element to be added.
	 */
	public void addElement(ViewElement element){
		if(element != null){
			// Null elements are dropped silently.
			this.elements.add(element);
		}
	}
}
