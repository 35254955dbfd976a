package com.belnozo.dxu.xmlengine.rules;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class represents 'Range' element used in the Rules
 *
 *
 */
@XStreamAlias("range")
public final class Range implements Rule {

        /**
         * Reference ID of the minimum value
         */
        @XStreamAlias("min")
        @XStreamAsAttribute
        protected String minRefId;

        /**
         * Reference ID of the maximum value
         */
        @XStreamAlias("max")
        @XStreamAsAttribute
        protected String maxRefId;


        /**
         * No-argument constructor
         */
        public Range() {
        }


        /**
         * Constructor which sets the Min and Max values of the Range
         *
         * @param MinRefId Reference ID of the minimum value
         * @param MaxRefId Reference ID of the maximum value
         */
        public Range(String MinRefId, String MaxRefId) {
                // Both references are checked, min first; a bad min throws before max is looked
                // at.
                this.setMin(MinRefId);
                this.setMax(MaxRefId);
        }


        /**
         * Returns a reference ID of the minimum value
         *
         * @return Reference ID of the minimum value
         */
        public String getMin() {
                return minRefId;
        }


        /**
         * Sets reference for minimum value
         *
         * @param MinRefId Reference for minimum value
         */

        public void setMin(String MinRefId) {
                // Null and empty are both refused, unlike the dest setters on the actions, which
                // accept empty.
                if ((MinRefId == null) || (MinRefId.length() == 0)) {
                        throw new InvalidParameterException("Invalid Parameter");
                }

                // Only the reference ID is kept; no check is made that min is below max.
                this.minRefId = MinRefId;
        }


        /**
         * Returns a reference ID of the maximum value
         *
         * @return Reference ID of the maximum value
         */
        public String getMax() {
                return maxRefId;
        }


        /**
         * Sets reference for maximum value
         *
         * @param MaxRefId Reference for maximum value
         */
        public void setMax(String MaxRefId) {
                // Null or empty max references throw; the no-argument constructor leaves both
                // fields null.
                if ((MaxRefId == null) || (MaxRefId.length() == 0)) {
                        throw new InvalidParameterException("Invalid Parameter");
                }
                this.maxRefId = MaxRefId;
        }
}
