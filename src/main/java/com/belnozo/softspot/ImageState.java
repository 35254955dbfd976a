/*
 * Two display states for an image: normal or decoded.
 */
package com.belnozo.softspot;

public enum ImageState {

	NORMAL , DECODED
}
