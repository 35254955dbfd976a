package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;

/**
 * Handler for the "views" tag: builds a configuration holding the template's views with their
 * containers.
 */
public class ViewsNode implements NodeHandler
{
	public static final ViewsNode instance = new ViewsNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		Configuration template = parser.getTemplate();

		config.version = template.version;
		config.locale = template.locale;

		config.addViews(template.getViews());

		return config;
	}
}
