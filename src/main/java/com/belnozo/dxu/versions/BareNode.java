package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;

/**
 * Handler for the "bare", "locale" and "version" tags: builds a configuration holding only the
 * template's version and locale.
 */
public class BareNode implements NodeHandler
{
	public static final BareNode instance = new BareNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		Configuration template = parser.getTemplate();

		config.version = template.version;
		config.locale = template.locale;

		return config;
	}
}
