/*
 * Assembles the version 1.0 parser. It maps each top-level tag to its node handler and registers
 * the v1 configure objects along with the shared version and locale ones. It also sets a converter
 * for 1.0 that returns the configuration as given. Calling register afterwards publishes this
 * parser under that version through XMLParser.setParser.
 */
package com.belnozo.dxu.versions.v1;

import com.belnozo.dxu.versions.BareNode;
import com.belnozo.dxu.versions.CommonsNode;
import com.belnozo.dxu.versions.InfoNode;
import com.belnozo.dxu.versions.MessagesNode;
import com.belnozo.dxu.versions.NavNode;
import com.belnozo.dxu.versions.ParamsNode;
import com.belnozo.dxu.versions.RulesNode;
import com.belnozo.dxu.versions.ValuesNode;
import com.belnozo.dxu.versions.ViewsNode;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.IConvert;
import com.belnozo.dxu.xmlengine.NodeHandler;
import com.belnozo.dxu.xmlengine.XMLParser;
import com.belnozo.dxu.xmlengine.configure.LocaleConfigure;
import com.belnozo.dxu.xmlengine.configure.VersionConfigure;

public class Parser extends HashParser
{
	public static final String VERSION = "1.0";

	public Parser()
	{
		VersionConfigure.instance.register(this);
		LocaleConfigure.instance.register(this);

		String tags[] = {
				"deviceInfo",
				"params",
				"commons",
				"rules",
				NavNode.NAME,
				"views",
				"values",
				"messages",
				"bare",
				"locale",
				"version"};

		// Handlers pair with tags by index, so both arrays must keep the same order and length.
		// The bare, locale and version tags all use BareNode.
		NodeHandler parsers[] = {InfoNode.instance,
				ParamsNode.instance,
				CommonsNode.instance,
				RulesNode.instance,
				NavNode.instance,
				ViewsNode.instance,
				ValuesNode.instance,
				MessagesNode.instance,
				BareNode.instance,
				BareNode.instance,
				BareNode.instance};

		setNodeHandlers(tags, parsers);

		// The ParamsConfigure constructor also calls AbsSafeEditor.setIdChecker with itself, so
		// building a Parser sets the editors' id checker as a side effect.
		new CommonsConfigure().register(this);
		new DeviceInfoConfigure().register(this);
		new MessagesConfigure().register(this);
		new ParamsConfigure().register(this);
		new RulesConfigure().register(this);
		new ViewsConfigure().register(this);

		configure(VERSION, "version");

		this.setConverter(VERSION, new IConvert()
		{
			@Override
			public Configuration convert(Configuration configuration)
			{
				return configuration;
			}});

		configure("locale", null);
	}

	/**
	 * Construction alone does not make the parser reachable by version; this call must follow it.
	 */
	public void register()
	{
		XMLParser.setParser(VERSION, this);
	}
}
