/*
 * Hands each parsed Rule to config.addRule. Other objects and the id argument are ignored, and
 * clear keeps no state.
 */
package com.belnozo.dxu.versions.v1;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.rules.Rule;

public class RulesConfigure extends com.belnozo.dxu.xmlengine.configure.RulesConfigure
{
	public void configure(Configuration config, Object current, String id)
	{
		if (current instanceof Rule)
		{
			config.addRule((Rule) current);
		}
	}

	public void clear()
	{}
}
