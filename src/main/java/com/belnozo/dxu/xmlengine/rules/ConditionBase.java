package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Base of the comparison conditions: the value of the parameter named by 'ref' is compared with
 * 'value'.
 *
 */
public abstract class ConditionBase implements ConditionalElement {

        /**
         * Reference ID of the parameter to test
         */
        @XStreamAlias("ref")
        @XStreamAsAttribute
        protected String ref;

        /**
         * value compared with the parameter value
         */
        @XStreamAlias("value")
        @XStreamAsAttribute
        protected String value;


        /**
         * No-argument constructor
         */
        public ConditionBase() {
        }


        /**
         * Constructor
         *
         * @param ref reference id of the parameter
         * @param value value to compare with
         */
        public ConditionBase(String ref, String value) {
                this.ref = ref;
                this.value = value;
        }
}
