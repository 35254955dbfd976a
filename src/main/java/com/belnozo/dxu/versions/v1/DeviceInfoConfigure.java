/*
 * Merges StringInfo entries into the configuration's device info by id. An existing entry with the
 * same id takes the new value; otherwise the new entry is appended.
 */
package com.belnozo.dxu.versions.v1;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.StringInfo;

public class DeviceInfoConfigure extends com.belnozo.dxu.xmlengine.configure.DeviceInfoConfigure
{
	public void configure(Configuration config, Object current, String parentId)
	{
		if (current instanceof StringInfo)
		{
			StringInfo newInfo = (StringInfo)current;

			for (StringInfo info: config.getDeviceInfo())
			{
				if (info.getId().equals(newInfo.getId()))
				{
					info.setValue(newInfo.getValue());
					// Returning here keeps duplicate ids out, and only the first entry with that
					// id is updated.
					return;
				}
			}

			config.addInfo(newInfo);
		}
	}

	public void clear()
	{}
}
