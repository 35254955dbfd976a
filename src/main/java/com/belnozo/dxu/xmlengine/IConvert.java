package com.belnozo.dxu.xmlengine;

/**
 * Converts a configuration written in one template version into the form the parser works with.
 */
public interface IConvert {

    /**
     * @param configuration
     *            is the configuration to convert.
     * @return the converted configuration, null if it cannot be converted.
     */
    Configuration convert(Configuration configuration);
}
