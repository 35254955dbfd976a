package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * File view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>File</i>.
 * 
 */
@XStreamAlias("fileView")
public final class FileView extends ViewElement {

	/**
	 * Creates a <i>FileView</i> object.
	 */
	public FileView(){}

	/**
	 * Creates a <i>FileView</i> object.
	 * @param ref the parameter reference.
	 */
	public FileView(String ref) {
		super(ref);
	}
}
