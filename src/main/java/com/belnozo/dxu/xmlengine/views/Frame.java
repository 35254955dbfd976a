package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Frame View element.
 * 
 * All valid tags are: 
 * 
 * <ul>
 *     <li><a href="View.html">View</a></li>
 *     <li><a href="Frame.html">Frame</a></li>
 *     <li><a href="Tabs.html">Tab</a></li>
 * </ul>
 * 
 */
@XStreamAlias("frame")
public final class Frame extends ViewElement implements ViewContainer {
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
	protected ArrayList<Viewable> elementList = new ArrayList<Viewable>();
	
	
	/**
	 * Creates a <i>Frame</i> object.
	 */
	public Frame(){
		// Frames built this way carry no ref, so no ref attribute is written.
		ref = null;
	}
	
	/**
	 * Creates a <i>Frame</i> object.
	 * @param id the view id.
	 * @param label the label to be displayed for this element.
	 */
	public Frame(String id, String label){
		// The id must be set before the label, because setLabel checks the id and throws while it
		// is unset.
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
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if the id is null or is empty.
	 */
	public void setLabel(String label){
		// This checks the id, not the label, so a null or empty label is accepted once a valid id
		// exists.
		if(this.id == null || this.id.length() == 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.label = label;
	}
	
	/**
	 * Gets the elements of the frame.
	 * @return the elements of the frame.
	 */
	public ArrayList<Viewable> getFramList() {
		// The live list is returned, the same one as getElements.
		return elementList;
	}
	
	/**
	 * Adds elements to this frame.
	 * @param elements a {@linkplain: java.util.Collection elements} of the frame which is <i>View</i> object.
	 */
	@Override
	public void addElements(Collection<Viewable> elements){
		if(elements != null){
				// The collection is copied element by element, so null entries inside it are added
				// too.
				this.elementList.addAll(elements);
		}
	}
	
	/**
	 * Adds an element to this frame.
	 * @param element the element to be added.
	 */
	@Override
	public void addElement(Viewable element){
		if( element != null){
			this.elementList.add(element);
		}
	}
	

	/**
	 * The same live list is returned as by getFramList.
	 */
	@Override
	public Collection<Viewable> getElements() {
		return elementList;
	}
	
}
