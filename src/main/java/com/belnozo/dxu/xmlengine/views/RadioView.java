package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Radio view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>Radio</i>.
 * 
 */
@XStreamAlias("radioView")
public final class RadioView extends ViewElement {

	/**
	 * Creates a <i>RadioView</i> object.
	 */
	public RadioView(){}
}
