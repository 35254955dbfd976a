package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represents 'Or' element which can contain list of ConditionalElements Complement of
 * AND
 *
 *
 */
@XStreamAlias("or")
public final class Or implements ConditionalElement {

        /**
         * list of conditional element's
         */
        @XStreamImplicit
        protected ArrayList<ConditionalElement> conditionList;


        /**
         * no argument constructor
         */
        public Or() {
                // Starts empty, so an Or built in code holds no conditions until some are added.
                this.conditionList = new ArrayList<>();
        }


        /**
         * Adds the given conditional elements to the list conditionList, if the collection is not null
         *
         * @param elements collection of ConditionalElements to be added
         */
        public void addConditionalElements(Collection<ConditionalElement> elements) {
                // A null collection is ignored, but null members of a collection are added as they
                // are.
                if (elements != null) {
                        this.conditionList.addAll(elements);
                }
        }


        /**
         * Adds condition element to the list, given as argument
         *
         * @param ruleelement conditionalElement to be added
         */
        public void addConditionalElement(ConditionalElement ruleelement) {
                // Null elements are silently skipped.
                if (ruleelement != null) {
                        this.conditionList.add(ruleelement);
                }
        }


        /**
         * Returns the conditionList field
         *
         * @return conditionList
         */
        public ArrayList<ConditionalElement> getConditionalElements() {
                // The live list is exposed, so edits by callers change this element.
                return this.conditionList;
        }
}
