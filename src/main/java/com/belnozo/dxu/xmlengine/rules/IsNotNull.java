package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'isNotNull' condition: true when the parameter has a value.
 *
 */
@XStreamAlias("isNotNull")
public final class IsNotNull extends ConditionBase {

        /**
         * No-argument constructor
         */
        public IsNotNull() {
        }
}
