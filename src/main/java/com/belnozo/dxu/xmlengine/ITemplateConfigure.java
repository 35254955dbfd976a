package com.belnozo.dxu.xmlengine;

/**
 * Adds its part of the configuration template to a parser when the parser runs its template
 * configures.
 */
public interface ITemplateConfigure {

    /**
     * @param parser
     *            is the parser to configure.
     */
    void templateConfigure(IParser parser);
}
