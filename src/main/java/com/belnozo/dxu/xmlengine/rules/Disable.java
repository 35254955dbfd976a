package com.belnozo.dxu.xmlengine.rules;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * This class defines the disable action element. The disable action element sets all the Value elements
 * attached to the element specified by 'dest' to disabled state. Disable action takes only a
 * reference to the element specified. If disabled action specifies an element that is an Array then
 * all the elements of the Array are disabled.
 *
 *
 */
@XStreamAlias("disable")
public final class Disable implements Rule, Referencable {

        /**
         * Reference ID of the RE to remove enabled
         */
        @XStreamAlias("dest")
        @XStreamAsAttribute
        protected String dest;

        /**
         * condition of this action
         */
        @XStreamImplicit
        protected ConditionalElement[] conditionalElement;


        /**
         * No-argument constructor
         */
        public Disable() {
        }


        /**
         * Constructor
         *
         * @param ref reference id in string
         */
        public Disable(String ref) {
                // Throws on null, so a Disable built with a reference always has dest set.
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
         * Only null is refused here; an empty reference is kept as given.
         */
        private void setDest(String Dest) {
                if (Dest == null) {
                        throw new InvalidParameterException("Inavlid Parameter");
                }
                dest = Dest;
        }


        /**
         * Returns the objects in this element
         *
         * @return ConditionalElements
         */
        public ConditionalElement getConditionalElement() {
                // A null or empty array means no condition; only the first entry counts.
                if (conditionalElement == null || conditionalElement.length == 0) {
                        return null;
                }
                return conditionalElement[0];
        }


        /**
         * @param ce conditionalElement to be set
         */
        public void setConditionalElement(ConditionalElement ce) {
                // Always leaves exactly one slot, so later reads return this element, null
                // included.
                conditionalElement = new ConditionalElement[1];
                conditionalElement[0] = ce;
        }


        /**
         * @return return dest object
         */
        @Override
        public String getRef() {
                return getDest();
        }
}
