package com.belnozo.dxu.xmlengine.rules;

/**
 * Element that refers to a parameter by its id.
 *
 */
public interface Referencable {

        /**
         * @return the id of the referenced parameter
         */
        String getRef();
}
