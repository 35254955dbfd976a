package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;

/**
 * Handler for the "messages" tag: builds a configuration holding only the template's messages.
 */
public class MessagesNode implements NodeHandler
{
	public static final MessagesNode instance = new MessagesNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		Configuration template = parser.getTemplate();

		config.version = template.version;
		config.locale = template.locale;

		config.addMessages(template.getMessages());

		return config;
	}
}
