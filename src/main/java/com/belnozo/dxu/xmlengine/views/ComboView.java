package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Combo view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>Combo</i>.
 * 
 */
@XStreamAlias("comboView")
public final class ComboView extends ViewElement {

	/**
	 * Creates a <i>ComboView</i> object.
	 */
	public ComboView(){}

	/**
	 * Creates a <i>ComboView</i> object.
	 * @param ref the parameter reference.
	 */
	public ComboView(String ref) {
		super(ref);
	}
}
