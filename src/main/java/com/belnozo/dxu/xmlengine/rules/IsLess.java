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


        /**
         * Constructor
         *
         * @param ref reference id of the parameter
         * @param value value to compare with
         */
        public IsLess(String ref, String value) {
                super(ref, value);
        }
}
