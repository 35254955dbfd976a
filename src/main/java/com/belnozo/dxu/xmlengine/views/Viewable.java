package com.belnozo.dxu.xmlengine.views;

/**
 * Marker of everything that can be placed inside a view container.
 */
public interface Viewable {
}
