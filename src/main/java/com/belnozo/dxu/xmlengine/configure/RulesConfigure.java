package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.rules.Action;
import com.belnozo.dxu.xmlengine.rules.Blank;
import com.belnozo.dxu.xmlengine.rules.Clear;
import com.belnozo.dxu.xmlengine.rules.Disable;
import com.belnozo.dxu.xmlengine.rules.DisableAll;
import com.belnozo.dxu.xmlengine.rules.Range;
import com.belnozo.dxu.xmlengine.rules.SharedRef;

/**
 * Base of the configures of the rules section.
 */
public abstract class RulesConfigure implements IConfigure {

	/**
	 * Registers under the class name of every rule.
	 */
	public void register(HashParser parser) {
		parser.setConfigure(new String[] {
				Action.class.getName(),
				Blank.class.getName(),
				Clear.class.getName(),
				Disable.class.getName(),
				DisableAll.class.getName(),
				Range.class.getName(),
				com.belnozo.dxu.xmlengine.rules.Set.class.getName(),
				SharedRef.class.getName()}, this);
	}
}
