/*
 * Handler that sets the configuration's version from a string value once register has bound it in
 * a HashParser under the name version; any other type, or null, leaves it unchanged.
 */
package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.HashParser;

/**
 * Gestion du déserialiseur associé au numéro de version.
 *
 */
public class VersionConfigure implements IConfigure {

	public static final String CLASS_NAME = "version";

	public static final VersionConfigure instance = new VersionConfigure();

	@Override
	public void configure(Configuration config, Object value, String namespace) {
		if (value instanceof String) {
			config.version = (String) value;
		}
	}

	public void register(HashParser xstreamConfiguration) {
		xstreamConfiguration.setConfigure(VersionConfigure.CLASS_NAME, this);
	}

	/**
	 * Holds no state, so there is nothing to reset.
	 */
	@Override
	public void clear() {
	}
}
