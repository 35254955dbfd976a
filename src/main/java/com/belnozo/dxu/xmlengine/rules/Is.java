package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class represents the 'is' condition: true when the parameter value equals value.
 *
 */
@XStreamAlias("is")
public final class Is extends ConditionBase {

        /**
         * No-argument constructor
         */
        public Is() {
        }


        /**
         * Constructor
         *
         * @param ref reference id of the parameter
         * @param value value to compare with
         */
        public Is(String ref, String value) {
                super(ref, value);
        }
}
