package com.belnozo.dxu.xmlengine;

/**
 * Told by the parser before values are applied or read, so that editors can be registered or
 * refreshed first.
 */
public interface ValueRequestListener {

    /**
     * Called before the values of xml are applied.
     * 
     * @param parser
     *            is the parser applying the values.
     * @param xml
     *            is the configuration holding the values to apply.
     */
    void onSetValues(IParser parser, Configuration xml);

    /**
     * Called before the editor values are added to xml.
     * 
     * @param parser
     *            is the parser reading the values.
     * @param xml
     *            is the configuration that receives the values.
     */
    void onGetValues(IParser parser, Configuration xml);
}
