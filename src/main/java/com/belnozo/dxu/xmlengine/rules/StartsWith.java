package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'startsWith' condition: true when the parameter value starts with value.
 *
 */
@XStreamAlias("startsWith")
public final class StartsWith extends ConditionBase {

        /**
         * No-argument constructor
         */
        public StartsWith() {
        }
}
