package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'contains' condition: true when the parameter value contains value.
 *
 */
@XStreamAlias("contains")
public final class Contains extends ConditionBase {

        /**
         * No-argument constructor
         */
        public Contains() {
        }
}
