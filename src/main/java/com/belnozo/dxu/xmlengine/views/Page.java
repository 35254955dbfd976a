package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Page view element.
 * All valid tags are: 
 *
 * <ul>
 *     <li><a href="View.html">View</a></li>
 * </ul>
 * 
 * 
 * XML example:
 * 	<page id="View/UtilityTools" label="Utility Tools">
 * 		<view ref="Utility/LogExport"/>
 * 		<view ref="Utility/WaitCmd"/>
 * 		<view ref="*"/>
 * 	</page>
 * 
 */
@XStreamAlias("page")
public final class Page implements ViewContainer {
	/**
	 * Unique id of the parameter.
	 */
	@XStreamAlias("id")
	@XStreamAsAttribute
	protected String id;
	
	/**
	 * Displayed label for this uesr interface item.
	 */
	@XStreamAlias("label")
	@XStreamAsAttribute
	protected String label;
	
	/**
	 * An array of view elements.
	 */
	@XStreamImplicit
	protected ArrayList<Viewable> elements = new ArrayList<Viewable>();
	
	
	/**
	 * Creates a <i>Page</i> object.
	 */
	public Page(){}
	
	/**
	 * Creates a <i>Page</i> object.
	 * @param id the view id.
	 * @param label the label to be displayed for this element.
	 */
	public Page(String id, String label){
		// Both id and label must be non-empty, or the constructor throws.
		setId(id);
		setLabel(label);
	}
	
	
	/**
	 * Gets the id parameter of this view element. 
	 * @return the id parameter of this view element.
	 */
	@Override
	public String getId(){
		return id;
	}
	
	/**
	 * Sets the id parameter of this view element. 
	 * @param id the id parameter to be set.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if id is null or is empty.
	 */
	public void setId(String id){
		// Null and empty ids are both rejected.
		if(id == null || id.length() == 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.id = id;
	}
	
	/**
	 * Gets the label of this view element.
	 * @return the label of this view element.
	 */
	@Override
	public String getLabel() {
		return label;
	}
	
	/**
	 * Sets a label to this view element.
	 * @param label a label to set to this view element.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if label is null or is empty.
	 */
	public void setLabel(String label){
		// Null and empty labels are both rejected.
		if(label == null || label.length() == 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.label = label;
	}
	
	
	@Override
	public ArrayList<Viewable> getElements() {
		// The live list is returned, so changes made by callers show in this page.
		return elements;
	}

	/**
	 * Adds elements to this page.
	 * @param elements a {@linkplain: java.util.Collection elements} of the page which is <i>View</i> object.
	 */
	@Override
	public void addElements(Collection<Viewable> elements){
		if(elements != null){
				// Null entries inside the collection are added too; only a null collection is
				// skipped.
				this.elements.addAll(elements);
		}
	}
	
	/**
	 * Adds an element to this page.
	 * @param element the element to be added.
	 */
	@Override
	public void addElement(Viewable element){
		// Null elements are dropped silently.
		if( element != null){
			this.elements.add(element);
		}
	}

}
