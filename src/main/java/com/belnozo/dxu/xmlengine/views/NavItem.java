package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <i>NavItem</i> contains information about a data tab of the navigation plane.
 * All valid tags are: 
 * <ul>
 *     <li><a href="NavItem.html">NavItem</a></li>
 * </ul>
 *
 */
@XStreamAlias("navitem")
public class NavItem implements NavItemContainer {
	
	/**
	 * An array for <i>NavItem</i> objects.
	 */
	@XStreamImplicit
	protected ArrayList<NavItem> navItems = new ArrayList<NavItem>();
	
	/**
	 * Unique id of the data view tab.
	 */	
	@XStreamAlias("id")
	@XStreamAsAttribute
	protected String id;
	
	/**
	 * Displayed label for the data view tab
	 */
	@XStreamAlias("label")
	@XStreamAsAttribute
	protected String label;
	
	/**
	 * Creates a <i>NavItem</i> object.
	 */
	public NavItem(){}
	
	/**
	 * Creates a <i>NavItem</i> object.
	 * @param id the data view tab id.
	 * @param label the label displayed for the view.
	 */
	public NavItem(String id, String label){
		// Id and label are checked separately, and both must be non-empty.
		setId(id);
		setLabel(label);
	}
	
	/**
	 * Gets the id of the data view tab
	 * @return the id of the data view tab
	 */
	public String getId(){
		return id;
	}
	
	/**
	 * Sets the id of the data view tab to the specified one.
	 * @param id the data view tab id to be set.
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
	 * Gets the label of this data view tab.
	 * @return the label of this data view tab.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Sets a label to this data view tab.
	 * @param label a label to set to this data view tab.
	 */
	public void setLabel(String label){
		// Unlike Frame and Grid, the label itself is checked here.
		if(label == null || label.length() == 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.label = label;
	}

	@Override
	public void addNavItems(Collection<NavItem> navItems) {
		// Null entries inside the collection are added too; only a null collection is skipped.
		if(navItems != null){
			this.navItems.addAll(navItems);
		}
	}

	@Override
	public void addNavItem(NavItem navItem) {
		// Null items are dropped silently.
		if(navItem != null){
			this.navItems.add(navItem);
		}
		
	}

	@Override
	public Collection<NavItem> getNavItems() {
		// The live list is returned, so changes made by callers show here.
		return navItems;
	}
}
