package com.belnozo.dxu.xmlengine.views;

import java.util.Collection;

/**
 * A view item with an id and a label that holds other view items, such as a page or a frame.
 */
public interface ViewContainer {

	/**
	 * Gets the id of this container.
	 * @return the id of this container.
	 */
	String getId();

	/**
	 * Gets the label of this container.
	 * @return the label of this container.
	 */
	String getLabel();

	/**
	 * Gets the elements of this container.
	 * @return the elements of this container.
	 */
	Collection<Viewable> getElements();

	/**
	 * Adds elements to this container.
	 * @param elements the elements to be added.
	 */
	void addElements(Collection<Viewable> elements);

	/**
	 * Adds an element to this container.
	 * @param element the element to be added.
	 */
	void addElement(Viewable element);
}
