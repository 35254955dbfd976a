package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'isLessOrEqual' condition: true when the parameter value is less than or equal to value.
 *
 */
@XStreamAlias("isLessOrEqual")
public final class IsLessOrEqual extends ConditionBase {

        /**
         * No-argument constructor
         */
        public IsLessOrEqual() {
        }
}
