package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'isGreater' condition: true when the parameter value is greater than value.
 *
 */
@XStreamAlias("isGreater")
public final class IsGreater extends ConditionBase {

        /**
         * No-argument constructor
         */
        public IsGreater() {
        }
}
