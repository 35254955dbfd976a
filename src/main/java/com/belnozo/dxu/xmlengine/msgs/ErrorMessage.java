package com.belnozo.dxu.xmlengine.msgs;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Error message.
 */
@XStreamAlias("errorMessage")
public final class ErrorMessage extends Message {

	public ErrorMessage(String value) {
		super(value);
	}
}
