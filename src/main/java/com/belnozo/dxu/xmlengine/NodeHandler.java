package com.belnozo.dxu.xmlengine;

/**
 * Builds the configuration returned for one node name of a parser.
 */
public interface NodeHandler {

    /**
     * @param parser
     *            is the parser whose template is read.
     * @return a configuration holding only the information of the node.
     */
    Configuration getNode(IParser parser);
}
