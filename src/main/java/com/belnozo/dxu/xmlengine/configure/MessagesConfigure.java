package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.msgs.ErrorMessage;
import com.belnozo.dxu.xmlengine.msgs.InfoMessage;
import com.belnozo.dxu.xmlengine.msgs.WarningMessage;

/**
 * Base of the configures of the messages section.
 */
public abstract class MessagesConfigure implements IConfigure {

	/**
	 * Registers under the class name of every message kind.
	 */
	public void register(HashParser parser) {
		parser.setConfigure(new String[] {
				ErrorMessage.class.getName(),
				InfoMessage.class.getName(),
				WarningMessage.class.getName()}, this);
	}
}
