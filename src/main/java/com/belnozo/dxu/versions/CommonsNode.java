package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;

/**
 * Handler for the "commons" tag: builds a configuration holding only the template's commons.
 */
public class CommonsNode implements NodeHandler
{
	public static final CommonsNode instance = new CommonsNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		Configuration template = parser.getTemplate();

		config.version = template.version;
		config.locale = template.locale;

		config.addCommons(template.getCommons());

		return config;
	}
}
