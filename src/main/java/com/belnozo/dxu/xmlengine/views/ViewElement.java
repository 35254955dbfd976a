package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * ViewElement represents a the base of UI elements such as
 * viewchild, vieworder and viewaction.
 */
public abstract class ViewElement implements Viewable {

	/**
	 * Serialized as the XML attribute "ref" rather than a child element.
	 */
	@XStreamAlias("ref")
	@XStreamAsAttribute
	protected String ref;

	public String getRef() {
		return ref;
	}

    /**
     * Ref is a URL+ID string that refers to an element of a View.<br>
     * For instance: deployment#applications, settings#power, [message].<br>
     * If the ref is null or this element is a {@link ViewContainer} then an
     * {@link InvalidParameterException} thrown.
     *
     * @param ref should have valid path and id.
     *
     */
	public void setRef(String ref) {
		// A ViewContainer can never hold a ref; an empty string is still accepted for other
		// elements.
		if (ref == null || (this instanceof ViewContainer) ) {
			throw new InvalidParameterException("Invalid Parameter");
		}

		this.ref = ref;
	}

    /**
     * Creates and initializes an instance of {@link ViewElement} with a reference link.
     *
     * @param ref id link of a viewcontainer.
     */
	public ViewElement(String ref) {
		// Goes through setRef, so constructing a ViewContainer with any ref, or any element with a
		// null ref, throws.
		setRef(ref);
	}

    /**
     * Default constructor.
     */
    public ViewElement() {
	}
}
