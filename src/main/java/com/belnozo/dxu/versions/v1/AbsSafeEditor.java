package com.belnozo.dxu.versions.v1;

import com.belnozo.dxu.xmlengine.IEditor;
import com.belnozo.dxu.xmlengine.values.Value;

/**
 * Base of the editors: subclasses fill currentValue and return get(), which reports the value only
 * while the template holds a param with the editor's id.
 */
public abstract class AbsSafeEditor implements IEditor
{
	/**
	 * Params configure of the parser; while it is null every value is reported.
	 */
	private static ParamsConfigure sIdChecker = null;

	/**
	 * Value built by the subclass for the next get.
	 */
	protected Value currentValue;

	public static void setIdChecker(ParamsConfigure checker)
	{
		sIdChecker = checker;
	}

	@Override
	public Value get()
	{
		ParamsConfigure checker = sIdChecker;
		// A value whose id has no param in the template is not reported.
		if (checker != null && !checker.hasId(getId()))
		{
			return null;
		}

		return currentValue;
	}
}
