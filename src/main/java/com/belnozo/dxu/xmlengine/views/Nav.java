package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Data nav element that aggregates tags for view navigation.
 * 
 * All valid tags are: 
 * 
 * <ul>
 *     <li><a href="NavItem.html">NavItem</a></li>
 * </ul>
 * 
 */
@XStreamAlias("nav")
public class Nav implements NavItemContainer {
	
	/**
	 * An array for <i>NavItem</i> objects.
	 */
	@XStreamImplicit
	protected ArrayList<NavItem> navItems = new ArrayList<NavItem>();
	
	/**
	 * Creates a <i>Nav</i> object.
	 */
	public Nav(){}
	
	/**
	 * Adds the items unless an item with the id of the first one is already present.
	 */
	@Override
	public void addNavItems(Collection<NavItem> items) {
		// A null collection throws NullPointerException here.
		if(!items.isEmpty()){
			// Only the first item's id is checked against existing items; later items are added
			// even if their ids repeat.
			String id = items.iterator().next().getId();
			for(NavItem item: navItems){
				// An existing item with a null id throws NullPointerException here.
				if(item.getId().equals(id))
					return;
			}
			this.navItems.addAll(items);
		}
	}

	@Override
	public void addNavItem(NavItem item) {
		// A null item is not filtered here, unlike NavItem.addNavItem.
		this.navItems.add(item);
	}

	@Override
	public Collection<NavItem> getNavItems() {
		return navItems;
	}
}
