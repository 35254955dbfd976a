package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Password view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>Password</i>.
 * 
 */
@XStreamAlias("passwordView")
public final class PasswordView extends ViewElement {

	/**
	 * Creates a <i>PasswordView</i> object.
	 */
	public PasswordView(){}

	/**
	 * Creates a <i>PasswordView</i> object.
	 * @param ref the parameter reference.
	 */
	public PasswordView(String ref) {
		super(ref);
	}
}
