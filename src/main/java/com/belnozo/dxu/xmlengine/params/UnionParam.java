/*
 * Parameter written as a unionParam element that holds a value attribute plus a list of
 * VariantParam children, each written directly under the element because the list is implicit. The
 * list starts empty, ignores null additions and is returned live by getVariantList, so edits
 * through that reference change this object.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("unionParam")
public final class UnionParam extends Param {
    /**Value Attribute*/
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    @XStreamImplicit
    protected ArrayList<VariantParam> variantList = new ArrayList<VariantParam>();

    public UnionParam() {
        super();
    }

    public UnionParam(String lab, String iD) {
        super(lab, iD);
    }

    public ArrayList<VariantParam> getVariantList() {
        return this.variantList;
    }

    /**Adds Variant Parameter to list
     * @param value of Variant Parameter*/
    public void addVariantParam(VariantParam value) {
        if (value != null)
            variantList.add(value);
    }

    /**Adds multiple Variant Parameters to list
     * @param values Collection of Variant Parameters*/
    public void addVariantParams(Collection<VariantParam> values) {
        // A null collection is ignored, but null elements inside it are still added.
        if (values != null)
            variantList.addAll(values);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Only null is rejected here; an empty string is accepted, unlike the label and id checks
        // in Param.
        if (value == null) {
            throw new InvalidParameterException("Invalid Parameter");
        } else {
            this.value = value;
        }
    }
}
