package com.belnozo.dxu.utility;

import java.util.HashMap;
import java.util.Locale;

/**
 * 
 * Convinent class to map SDK's locale to Java type locale.
 * 
 */
public class LocaleTypes {
	
	private static final HashMap<String, Locale> LOCALES;
	static {
		LOCALES = new HashMap<String, Locale>();
		for (Locale locale : Locale.getAvailableLocales()){
			LOCALES.put(locale.toString(), locale);
		}
		LOCALES.put("zh_CHS", Locale.CHINA);
		LOCALES.put("zh_CHT", Locale.TRADITIONAL_CHINESE);
	}
	
	/**
	 * Tries to parse given string as locale, else returns default locale. 
	 * 
	 * @param orDefault default locale if no mapping exists.
	 */
	public static Locale fromString(String locale, Locale orDefault) {
		return LOCALES.containsKey(locale) ? LOCALES.get(locale) : orDefault;
	}
}
