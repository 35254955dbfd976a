package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * This matches all "actions" element. This element contains group of rule and condition elements.
 *
 */
@XStreamAlias("actions")
public final class Action implements Rule {

        /**
         * list of rule
         */
        @XStreamImplicit
        protected ArrayList<Rule> childRule;

        /**
         * list of condition element
         */
        @XStreamImplicit
        protected ArrayList<ConditionalElement> conditionlist;


        /**
         * default constructor
         */
        public Action() {
                // Both lists start empty so the add methods and getters never meet null on an
                // instance built through this constructor.
                this.childRule = new ArrayList<>();
                this.conditionlist = new ArrayList<>();
        }


        /**
         * @return return list of element implements rule type
         */
        public ArrayList<Rule> getChildRule() {
                // The live list is returned, so changes made by a caller show up in this element.
                return childRule;
        }


        /**
         * @param rule rule type to add
         */
        public void addChildRule(Rule rule) {
                // A null rule is dropped quietly rather than stored, so the list never holds null
                // from this path.
                if (rule != null) {
                        this.childRule.add(rule);
                }
        }


        /**
         * @return list of element implements conditionalElement type
         */
        public ArrayList<ConditionalElement> getConditionlist() {
                return conditionlist;
        }


        /**
         * @param element conditionalelement object to add
         */
        public void addConditionElement(ConditionalElement element) {
                // A null condition is ignored; the list only grows with non-null elements added
                // here.
                if (element != null) {
                        this.conditionlist.add(element);
                }
        }
}
