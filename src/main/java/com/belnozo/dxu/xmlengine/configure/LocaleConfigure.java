/*
 * Handler that copies a string value into the configuration's locale once register has bound it in
 * a HashParser under the name locale.
 */
package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.HashParser;

public class LocaleConfigure implements IConfigure {

	public static final String CLASS_NAME = "locale";

	public static final LocaleConfigure instance = new LocaleConfigure();

	@Override
	public void configure(Configuration config, Object value, String namespace) {
		// Values of any other type, including null, leave the locale unchanged.
		if (value instanceof String) {
			config.locale = (String) value;
		}
	}

	public void register(HashParser parser) {
		parser.setConfigure(LocaleConfigure.CLASS_NAME, this);
	}

	@Override
	public void clear() {
		// Nothing to clear
	}
}
