package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'endsWith' condition: true when the parameter value ends with value.
 *
 */
@XStreamAlias("endsWith")
public final class EndsWith extends ConditionBase {

        /**
         * No-argument constructor
         */
        public EndsWith() {
        }
}
