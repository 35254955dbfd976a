package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;

/**
 * Handler for the "rules" tag: builds a configuration holding only the template's rules.
 */
public class RulesNode implements NodeHandler
{
	public static final RulesNode instance = new RulesNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		Configuration template = parser.getTemplate();

		config.version = template.version;
		config.locale = template.locale;

		config.addRules(template.getRule());

		return config;
	}
}
