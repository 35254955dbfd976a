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


        /**
         * Constructor
         *
         * @param ref reference id of the parameter
         * @param value value to compare with
         */
        public Contains(String ref, String value) {
                super(ref, value);
        }
}
