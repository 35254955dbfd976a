package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;

/**
 * Handler for the "params" tag: builds a configuration holding only the template's params.
 */
public class ParamsNode implements NodeHandler
{
	public static final ParamsNode instance = new ParamsNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		Configuration template = parser.getTemplate();

		config.version = template.version;
		config.locale = template.locale;

		config.addParams(template.getParams());

		return config;
	}
}
