package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Check view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>Check</i>.
 * 
 */
@XStreamAlias("checkView")
public final class CheckView extends ViewElement {

	/**
	 * Creates a <i>CheckView</i> object.
	 */
	public CheckView(){}

	/**
	 * Creates a <i>CheckView</i> object.
	 * @param ref the parameter reference.
	 */
	public CheckView(String ref) {
		super(ref);
	}
}
