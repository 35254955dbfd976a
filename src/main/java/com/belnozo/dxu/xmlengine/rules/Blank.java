package com.belnozo.dxu.xmlengine.rules;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * This class defines the blank action element. The blank action element clears all the Value elements attached
 * to the element specified by 'dest.' Blank action works similar to the clear action.
 * The only difference is that the reference needs to be Settable
 *
 *
 */
@XStreamAlias("blank")
public final class Blank implements Rule, Referencable {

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
        public Blank() {
        }


        /**
         * Constructor
         *
         * @param ref reference id to be place in dest
         */
        public Blank(String ref) {
                // A null reference makes the constructor throw, so a Blank built this way always
                // has a dest.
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
         * Private, so dest is only checked here; the no-argument constructor leaves dest null.
         */
        private void setDest(String Dest) {
                // Only null is rejected; an empty string is accepted as a reference.
                if (Dest == null) {
                        throw new InvalidParameterException("Inavlid Parameter");
                }
                dest = Dest;
        }


        /**
         * Returns the objects in the blank elements
         *
         * @return ConditionalElements
         */
        public ConditionalElement getConditionalElement() {
                // The field is an array so it can be mapped as an implicit collection; only the
                // first entry is used and null means no condition.
                if (conditionalElement == null || conditionalElement.length == 0) {
                        return null;
                }
                return conditionalElement[0];
        }


        /**
         * sets the conditional element for blak action element
         *
         * @param ce conditionalElement to be set
         */
        public void setConditionalElement(ConditionalElement ce) {
                // A fresh one-slot array replaces any earlier conditions; passing null stores a
                // null entry, which the getter returns as null.
                conditionalElement = new ConditionalElement[1];
                conditionalElement[0] = ce;
        }


        /**
         * @return returns reference RE stored in dest
         */
        @Override
        public String getRef() {
                return getDest();
        }

}
