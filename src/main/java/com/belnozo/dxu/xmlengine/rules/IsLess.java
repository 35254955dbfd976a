package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'isLess' condition: true when the parameter value is less than value.
 *
 */
@XStreamAlias("isLess")
public final class IsLess extends ConditionBase {

        /**
         * No-argument constructor
         */
        public IsLess() {
        }
}
