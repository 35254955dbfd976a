package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Edit view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>Edit</i>.
 * 
 */
@XStreamAlias("editView")
public final class EditView extends ViewElement {

	/**
	 * Creates a <i>EditView</i> object.
	 */
	public EditView(){}

	/**
	 * Creates a <i>EditView</i> object.
	 * @param ref the parameter reference.
	 */
	public EditView(String ref) {
		super(ref);
	}
}
