package com.belnozo.dxu.xmlengine.rules;

/**
 * Marker of the condition elements: and, or, not and the comparisons.
 *
 */
public interface ConditionalElement {
}
