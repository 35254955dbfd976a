package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;

/**
 * Handler for the "deviceInfo" tag: builds a configuration holding only the template's device
 * info.
 */
public class InfoNode implements NodeHandler
{
	public static final InfoNode instance = new InfoNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		Configuration template = parser.getTemplate();

		config.version = template.version;
		config.locale = template.locale;

		config.addStringInfoList(template.getDeviceInfo());

		return config;
	}
}
