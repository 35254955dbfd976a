package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.Configuration;

/**
 * Places a configured object into the template configuration.
 */
public interface IConfigure {

	/**
	 * @param config the template configuration to change.
	 * @param value the object to place.
	 * @param namespace the parent id or node name given with the object, may be null.
	 */
	void configure(Configuration config, Object value, String namespace);

	/**
	 * Forgets whatever was remembered from earlier configure calls.
	 */
	void clear();
}
