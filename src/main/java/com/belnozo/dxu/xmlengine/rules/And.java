package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represents 'and' element which can contain list of
 * ConditionalElements. Compare {@link Or}
 *
 *
 */
@XStreamAlias("and")
public final class And implements ConditionalElement {

        /**
         * list of conditional element's
         */
        @XStreamImplicit
        protected ArrayList<ConditionalElement> conditionList;


        /**
         * No argument constructor
         */
        public And() {
                // The list starts empty, so an And built in code holds no conditions until some
                // are added.
                this.conditionList = new ArrayList<>();
        }


        /**
         * Adds the given ConditionalElements to the current list of
         * collection, if the collection is not null
         *
         * @param elements collection of ConditionalElements
         *        to be added
         */
        public void addConditionalElements(Collection<ConditionalElement> elements) {
                // A null collection is a no-op; null entries inside a non-null collection are
                // still copied in.
                if (elements != null) {
                        this.conditionList.addAll(elements);
                }
        }


        /**
         * Adds the Conditional objects to the current list of collection
         *
         * @param ruleelement conditionalElement to be added added to list
         */
        public void addConditionalElement(ConditionalElement ruleelement) {
                // A null element is skipped without error.
                if (ruleelement != null) {
                        this.conditionList.add(ruleelement);
                }
        }


        /**
         * Returns the conditions in the And element
         *
         * @return ConditionalElements
         */
        public ArrayList<ConditionalElement> getConditionalElements() {
                // The backing list itself is returned, not a copy, so callers can modify the
                // conditions directly.
                return this.conditionList;
        }
}
