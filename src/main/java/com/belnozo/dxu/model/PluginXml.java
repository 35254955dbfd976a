/*
 * A mutable holder for a single XML string, with no behavior of its own.
 */
package com.belnozo.dxu.model;

public class PluginXml {
    public String xml;
}
