package com.belnozo.dxu.xmlengine.rules;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * This class defines the set action element. The set action element sets a default value to the element
 * specified by the dest attribute value. If set action specifies an element that is an Array then
 * an item needs to be added to the array.
 *
 *
 */
@XStreamAlias("set")
public final class Set implements Rule, Referencable {

        /**
         * Reference ID of the RE to remove value
         */
        @XStreamAlias("dest")
        @XStreamAsAttribute
        protected String dest;
        /**
         * holds the value attribute of this element
         */
        @XStreamAlias("value")
        @XStreamAsAttribute
        protected String value;

        /**
         * condition of this action
         */
        @XStreamImplicit
        protected ConditionalElement[] conditionalElement;


        /**
         * No-argument constructor
         */
        public Set() {

        }


        /**
         * Constructor
         *
         * @param ref reference to be set
         */
        public Set(String ref) {
                // Only dest is set here; value stays null until filled in elsewhere.
                setDest(ref);
        }


        /**
         * Returns a reference ID to the RuntimeValueElement
         *
         * @return Reference ID
         */
        public String getDest() {
                return dest;
        }


        /**
         * Null is refused but an empty reference is kept.
         */
        private void setDest(String Dest) {
                if (Dest == null) {
                        throw new InvalidParameterException("Inavlid Parameter");
                }
                dest = Dest;
        }


        /**
         * Returns the objects in the Set element
         *
         * @return conditionalElement
         */
        public ConditionalElement getConditionalElement() {
                // Null or empty means the action carries no condition; only the first entry is
                // read.
                if (conditionalElement == null || conditionalElement.length == 0) {
                        return null;
                }
                return conditionalElement[0];
        }


        /**
         * @param ce conditionalElement to be set
         */
        public void setConditionalElement(ConditionalElement ce) {
                // Replaces every earlier condition with this one; null is stored as a null entry.
                conditionalElement = new ConditionalElement[1];
                conditionalElement[0] = ce;
        }


        /**
         * @return dest
         */
        @Override
        public String getRef() {
                return getDest();
        }

}
