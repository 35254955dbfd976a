/*
 * Collects Set objects into a list that XStream writes as the unique element, with each entry
 * appearing directly as a child because the list is implicit. Both add methods skip null
 * arguments, and getNewValues returns the live list, so callers can change it.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.rules.Set;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("unique")
public final class New {
    @XStreamImplicit
    private final ArrayList<Set> newValues;

    public New () {
        newValues = new ArrayList<Set>();
    }

    public ArrayList<Set> getNewValues() {return newValues;}

    public void addNewValue (Set param) {
        if(param != null)
            newValues.add(param);
    }

    public void addNewValues (Collection<Set> params) {
        if (params != null)
            newValues.addAll(params);
    }
}
