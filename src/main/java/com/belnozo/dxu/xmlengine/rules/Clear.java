package com.belnozo.dxu.xmlengine.rules;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * This class defines the clear action element. The clear action element clears all the Value
 * elements attached with the element specified by 'dest.' Clear element takes only a reference to the
 * element specified. If clear action specifies and element that is an Array then all the elements
 * of the Array are cleared
 *
 *
 */
public class Clear implements Rule, Referencable {

        /**
         * Reference ID of the RE to remove values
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
        public Clear() {
        }


        /**
         * Constructor
         *
         * @param ref reference id in string
         */
        public Clear(String ref) {
                // Throws on null, so this constructor always yields a non-null dest.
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
         * Only the constructor calls this check; the no-argument constructor leaves dest null.
         */
        private void setDest(String Dest) {
                // An empty string still passes; only null is refused.
                if (Dest == null) {
                        throw new InvalidParameterException("Inavlid Parameter");
                }
                dest = Dest;
        }


        /**
         * Returns the objects in the Clear element
         *
         * @return ConditionalElements
         */
        public ConditionalElement getConditionalElement() {
                // Missing or empty arrays both read as no condition; any entries after the first
                // are ignored.
                if (conditionalElement == null || conditionalElement.length == 0) {
                        return null;
                }
                return conditionalElement[0];
        }


        /**
         * sets the conditional element given in argument to class variable
         *
         * @param ce conditionalElement to be set
         */
        public void setConditionalElement(ConditionalElement ce) {
                // Replaces the whole array with one entry, dropping any extra conditions read in
                // earlier.
                this.conditionalElement = new ConditionalElement[1];
                conditionalElement[0] = ce;
        }


        /**
         * retreives the reference from dest and returns it.
         */
        @Override
        public String getRef() {
                return getDest();
        }

}
