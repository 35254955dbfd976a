/*
 * Shares one XStream instance that is configured at class load to accept only types under
 * com.belnozo and to read Configuration's annotations. fromXml and toXml convert between
 * Configuration and XML, log any failure and return null instead of throwing.
 */
package com.belnozo.dxu.utility;

import com.belnozo.dxu.xmlengine.Configuration;
import com.thoughtworks.xstream.XStream;

public class SerializationUtil {
	
	private static final XStream serializer = new XStream();
	
	static {
		// The default security setup comes first and the wildcard then widens it; types outside
		// that pattern are rejected while reading XML.
		XStream.setupDefaultSecurity(serializer);
		serializer.allowTypesByWildcard(new String[] { "com.belnozo.**" });
		serializer.processAnnotations(Configuration.class);
	}
	
	public static XStream getSerializer() {
		return serializer;
	}
	
	public static Configuration fromXml(String xmlData) {
		Configuration config = null;
		try{
			// If the root maps to another allowed type, the cast throws ClassCastException, which
			// is caught, so null is returned.
			config = (Configuration) serializer.fromXML(xmlData);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(e);
		}
		return config;
	}
	
	public static String toXml(Configuration config) {
		String configXml = null;
		try {
			configXml = serializer.toXML(config);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(e);
		}
		return configXml;
	}


}
