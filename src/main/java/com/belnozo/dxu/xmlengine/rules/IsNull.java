package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'isNull' condition: true when the parameter has no value.
 *
 */
@XStreamAlias("isNull")
public final class IsNull extends ConditionBase {

        /**
         * No-argument constructor
         */
        public IsNull() {
        }
}
