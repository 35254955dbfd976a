package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;

/**
 * Handler for the "values" tag: builds a configuration holding only the current values, read
 * through the parser's editors.
 */
public class ValuesNode implements NodeHandler
{
	public static final ValuesNode instance = new ValuesNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		// getConfiguration notifies the value listeners and asks every editor for its value.
		Configuration current = parser.getConfiguration();

		config.version = current.version;
		config.locale = current.locale;

		config.addValues(current.getValues());

		return config;
	}
}
