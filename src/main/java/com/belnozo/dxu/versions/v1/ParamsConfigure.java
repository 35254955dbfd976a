/*
 * Places each parsed Param either at the configuration's top level or inside the Struct named by
 * the parent id, recording every placed id in a map. The constructor installs the instance as
 * AbsSafeEditor's id checker, so hasId answers from that map. clear empties the map.
 */
package com.belnozo.dxu.versions.v1;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.commons.Struct;
import com.belnozo.dxu.xmlengine.params.Param;

import java.util.HashMap;

public class ParamsConfigure extends com.belnozo.dxu.xmlengine.configure.ParamsConfigure
{
	private HashMap<String, Param> mParams;

	public ParamsConfigure()
	{
		mParams = new HashMap<>();
		AbsSafeEditor.setIdChecker(this);
	}

	public boolean hasId(String id)
	{
		Param param = mParams.get(id);
		if (param != null)
		{
			return true;
		}

		return false;
	}

	public void configure(Configuration config, Object current, String parent)
	{
		if (current instanceof Param)
		{
			Param param = (Param) current;

			// The first placement of an id wins; later Params with the same id are skipped, even
			// under a different parent.
			if (hasId(param.getId()))
			{
				return;
			}

			if (parent == null || parent.isEmpty())
			{
				config.addParam(param);
				mParams.put(param.getId(), param);
			}
			else
			{
				// A Param whose parent Struct is not found is neither added nor recorded, so a
				// later Param with that id can still be placed.
				for (Struct struct: config.getCommons().getStruct())
				{
					if (struct.getId().equals(parent))
					{
						struct.addParam(param);
						mParams.put(param.getId(), param);
					}
				}
			}
		}
	}

	public void clear()
	{
		mParams.clear();
	}
}
