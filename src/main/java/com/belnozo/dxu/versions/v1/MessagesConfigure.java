/*
 * Hands each parsed Message to config.addMessage. Other object types and the id argument are
 * ignored, and clear has no state to reset.
 */
package com.belnozo.dxu.versions.v1;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.msgs.Message;

public class MessagesConfigure extends com.belnozo.dxu.xmlengine.configure.MessagesConfigure
{
	public void configure(Configuration config, Object current, String id)
	{
		if (current instanceof Message)
		{
			config.addMessage((Message) current);
		}
	}

	public void clear()
	{}
}
