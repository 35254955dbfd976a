package com.belnozo.dxu.xmlengine.EULA;

import com.belnozo.dxu.xmlengine.Serialization;
import com.thoughtworks.xstream.XStream;

/**
 * XStream setup that turns the collected EULA texts into XML, in the same way Serialization does
 * for a Configuration.
 */
public class EulaSerialization {

	private static final XStream mSerializer = new XStream();

	static {
		mSerializer.setMode(XStream.NO_REFERENCES);
		mSerializer.processAnnotations(EulaConfiguration.class);
		mSerializer.processAnnotations(EulaModel.class);
	}

	/**
	 * Returns the header plus XML, or null if serialization throws.
	 */
	public static String toXML(EulaConfiguration config) {
		try {
			return Serialization.XML_TAG + mSerializer.toXML(config);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
