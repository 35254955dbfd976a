/*
 * Collects Field objects into a list that XStream writes as the unique element, with each entry
 * appearing directly as a child because the list is implicit. Null arguments to either add method
 * are ignored, but null entries inside a collection are not.
 */
package com.belnozo.dxu.xmlengine.params;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("unique")
public final class Unique {
    @XStreamImplicit
    private final ArrayList<Field> fieldList;

    public Unique () {
        fieldList = new ArrayList<Field>();
    }

    public ArrayList<Field> getFieldList() {
        return fieldList;
    }

    public void addFieldParam(Field param) {
        if (param != null)
            fieldList.add(param);
    }

    public void addFieldParams(Collection<Field> params) {
        if (params != null)
            fieldList.addAll(params);
    }
}
