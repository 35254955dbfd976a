package com.belnozo.dxu.xmlengine.rules;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This is class represents fragment of xml data
 *
 *
 */
@XStreamAlias("rules")
public final class Rules {

        /**
         * list of rule type
         */
        @XStreamImplicit
        protected ArrayList<Rule> ruleList;


        /**
         * default constructor which initializes the array list
         */
        public Rules() {
                // Starts empty so addRule and addRules can append straight away.
                ruleList = new ArrayList<>();
        }


        /**
         * @return Returns a collection of Rules
         */
        public ArrayList<Rule> getRuleList() {
                // The internal list is returned, not a copy.
                return ruleList;
        }


        /**
         * @param rulelements rule elements to add to ruleList
         */
        public void addRules(Collection<Rule> rulelements) {
                // A null collection does nothing; null items inside it are still added.
                if (rulelements != null) {
                        ruleList.addAll(rulelements);
                }
        }


        /**
         * @param element the rule instance that needs to be added to the Rules element
         */
        public void addRule(Rule element) {
                // Null is skipped, so a single add never stores null.
                if (element != null) {
                        ruleList.add(element);
                }
        }
}
