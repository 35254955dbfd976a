package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * SHA512Password view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>SHA512Password</i>.
 * 
 */
@XStreamAlias("SHA512PasswordView")
public final class SHA512PasswordView extends ViewElement {

	/**
	 * Creates a <i>SHA512PasswordView</i> object.
	 */
	public SHA512PasswordView(){}

	/**
	 * Creates a <i>SHA512PasswordView</i> object.
	 * @param ref the parameter reference.
	 */
	public SHA512PasswordView(String ref) {
		super(ref);
	}
}
