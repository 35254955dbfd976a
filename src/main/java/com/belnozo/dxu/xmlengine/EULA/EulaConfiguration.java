/*
 * Root object that XStream maps to the EulaSettings element, holding the EulaModel entries.
 */
package com.belnozo.dxu.xmlengine.EULA;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("EulaSettings")
public class EulaConfiguration {

	@XStreamImplicit
	protected ArrayList<EulaModel> eulaModel;

	public EulaConfiguration(ArrayList<EulaModel> eulaModel) {
		super();
		this.eulaModel = new ArrayList<>();
		// Keeps the caller's own list, not a copy.
		this.eulaModel = eulaModel;
	}
}
