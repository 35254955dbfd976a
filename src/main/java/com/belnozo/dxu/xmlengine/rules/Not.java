package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * This class represents the NOT element used in the RuntimeRuleElement
 *
 *
 */
@XStreamAlias("not")
public final class Not implements ConditionalElement {

        /**
         * condition to be negated
         */
        @XStreamImplicit
        protected ConditionalElement[] conditionalElement;


        /**
         * @return return conditional element
         */
        public ConditionalElement getConditionalElement() {
                // Null when nothing is wrapped; with several entries only the first is negated.
                if (conditionalElement == null || conditionalElement.length == 0) {
                        return null;
                }
                return conditionalElement[0];
        }


        /**
         * sets the conditional element given in aruments to class variable
         *
         * @param ce conditionalElement to be set
         */
        public void setConditionalElement(ConditionalElement ce) {
                // Overwrites with a single-slot array holding ce, which may be null.
                conditionalElement = new ConditionalElement[1];
                conditionalElement[0] = ce;
        }
}
