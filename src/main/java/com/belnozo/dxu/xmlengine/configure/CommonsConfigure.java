package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.commons.EnumRange;
import com.belnozo.dxu.xmlengine.commons.Shared;
import com.belnozo.dxu.xmlengine.commons.Struct;

/**
 * Base of the configures of the commons section.
 */
public abstract class CommonsConfigure implements IConfigure {

	/**
	 * Registers under the class name of every commons element, since the parser looks configures
	 * up by the exact class name of the configured object.
	 */
	public void register(HashParser parser) {
		parser.setConfigure(new String[] {
				Commons.class.getName(),
				Shared.class.getName(),
				Struct.class.getName(),
				com.belnozo.dxu.xmlengine.commons.Enum.class.getName(),
				EnumRange.class.getName()}, this);
	}
}
