package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'isNot' condition: true when the parameter value differs from value.
 *
 */
@XStreamAlias("isNot")
public final class IsNot extends ConditionBase {

        /**
         * No-argument constructor
         */
        public IsNot() {
        }
}
