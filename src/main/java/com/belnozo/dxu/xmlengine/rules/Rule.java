package com.belnozo.dxu.xmlengine.rules;

/**
 * Marker of the elements that can appear in the rules section and inside an actions element.
 *
 */
public interface Rule {
}
