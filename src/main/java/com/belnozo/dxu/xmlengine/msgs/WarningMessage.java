package com.belnozo.dxu.xmlengine.msgs;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Warning message.
 */
@XStreamAlias("warningMessage")
public final class WarningMessage extends Message {

	public WarningMessage(String value) {
		super(value);
	}
}
