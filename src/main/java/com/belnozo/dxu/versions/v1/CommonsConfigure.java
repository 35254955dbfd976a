/*
 * Routes each parsed commons object into the configuration by its type. A Commons becomes the
 * configuration's commons, and Shared and Struct objects are attached to it. Enum and EnumRange
 * objects go to the Shared whose id equals the given id.
 */
package com.belnozo.dxu.versions.v1;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.commons.EnumRange;
import com.belnozo.dxu.xmlengine.commons.Shared;
import com.belnozo.dxu.xmlengine.commons.Struct;

public class CommonsConfigure extends com.belnozo.dxu.xmlengine.configure.CommonsConfigure
{
	public void configure(Configuration config, Object current, String id)
	{
		if (current instanceof Commons)
		{
			config.addCommons((Commons)current);
		}
		else if (current instanceof Shared)
		{
			config.getCommons().addShared((Shared) current);
		}
		else if (current instanceof Struct)
		{
			config.getCommons().addStruct((Struct) current);
		}
		else if (id != null && !id.isEmpty())
		{
			if (current instanceof com.belnozo.dxu.xmlengine.commons.Enum)
			{
				for (Shared shared: config.getCommons().getShared())
				{
					if (shared.getId().equals(id))
					{
						shared.addEnum((com.belnozo.dxu.xmlengine.commons.Enum) current);
					}
				}
			}
			else if (current instanceof EnumRange)
			{
				for (Shared shared: config.getCommons().getShared())
				{
					if (shared.getId().equals(id))
					{
						shared.setEnumRange((EnumRange) current);
					}
				}
			}
		}
	}

	public void clear()
	{}
}
