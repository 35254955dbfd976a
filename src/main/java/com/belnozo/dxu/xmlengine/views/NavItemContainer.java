package com.belnozo.dxu.xmlengine.views;

import java.util.Collection;

/**
 * A navigation item that holds nav items.
 */
public interface NavItemContainer {

	/**
	 * Adds nav items.
	 * @param items the items to be added.
	 */
	void addNavItems(Collection<NavItem> items);

	/**
	 * Adds a nav item.
	 * @param item the item to be added.
	 */
	void addNavItem(NavItem item);

	/**
	 * Gets the nav items.
	 * @return the nav items.
	 */
	Collection<NavItem> getNavItems();
}
