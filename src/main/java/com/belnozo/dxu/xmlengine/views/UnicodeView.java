package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Unicode view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>Unicode</i>.
 * 
 */
@XStreamAlias("unicodeView")
public final class UnicodeView extends ViewElement {

	/**
	 * Creates a <i>UnicodeView</i> object.
	 */
	public UnicodeView(){}

	/**
	 * Creates a <i>UnicodeView</i> object.
	 * @param ref the parameter reference.
	 */
	public UnicodeView(String ref) {
		super(ref);
	}
}
