package com.belnozo.softspot;

public enum ImageEnum {
	/**
	 * Green barcode image for normal result.
	 */
	GREEN_BARCODE,
	
	/**
	 * Red target image for weak result (bright red or dim red cases).
	 */
	RED_TARGET,
	
	/**
	 * Green barcode image for normal result, but grey background.
	 */
	GREEN_BARCODE_NUMERIC,
	
	/**
	 * Transparent custom image place holders
	 */
	CUSTOM_1,
	CUSTOM_2,
	CUSTOM_3
}
