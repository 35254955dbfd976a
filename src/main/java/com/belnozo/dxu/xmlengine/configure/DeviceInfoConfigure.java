package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.StringInfo;

/**
 * Base of the configures of the deviceInfo section.
 */
public abstract class DeviceInfoConfigure implements IConfigure {

	/**
	 * Registers under the class name of the device info entries.
	 */
	public void register(HashParser parser) {
		parser.setConfigure(StringInfo.class.getName(), this);
	}
}
