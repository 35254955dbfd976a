package com.belnozo.dxu.xmlengine.msgs;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Info message.
 */
@XStreamAlias("infoMessage")
public final class InfoMessage extends Message {

	public InfoMessage(String value) {
		super(value);
	}
}
