package com.belnozo.dxu.xmlengine.msgs;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Base of the messages reported in the messages section; the text is written as the value
 * attribute and the kind of message by the element name of the subclass.
 */
public abstract class Message {

	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	public Message(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
