package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'isGreaterOrEqual' condition: true when the parameter value is greater than or equal to value.
 *
 */
@XStreamAlias("isGreaterOrEqual")
public final class IsGreaterOrEqual extends ConditionBase {

        /**
         * No-argument constructor
         */
        public IsGreaterOrEqual() {
        }
}
