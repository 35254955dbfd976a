package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * This class defines the disableAll action element. The disable/enableAll action element sets all the value
 * elements to disabled/enabled state.
 *
 *
 */
@XStreamAlias("disableAll")
public final class DisableAll implements Rule {

        /**
         * condition of this action
         */
        @XStreamImplicit
        protected ConditionalElement[] conditionalElement;


        /**
         * No-argument constructor
         */
        public DisableAll() {
        }


        /**
         * constructor of class, which accepts conditional element as argument
         *
         * @param ce conditionalElement to be set
         */
        public DisableAll(ConditionalElement ce) {
                // Same as calling setConditionalElement, so a null argument stores a null entry.
                setConditionalElement(ce);
        }


        /**
         * @return Returns the conditional element set in disenableAll
         */
        public ConditionalElement getConditionalElement() {
                // The array exists for implicit mapping; only its first entry is used, and absent
                // or empty gives null.
                if (conditionalElement == null || conditionalElement.length == 0) {
                        return null;
                }
                return conditionalElement[0];
        }


        /**
         * sets the conditional to conditional object variable
         *
         * @param ce conditionalElement to be set
         */
        public void setConditionalElement(ConditionalElement ce) {
                // A new one-element array replaces earlier contents, discarding any other
                // conditions.
                this.conditionalElement = new ConditionalElement[1];
                conditionalElement[0] = ce;
        }

}
