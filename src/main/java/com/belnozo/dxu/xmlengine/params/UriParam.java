/*
 * Parameter written as a uriParam element with one value attribute. setValue stores the string
 * unchanged, with no parsing or null check, and the three-argument constructor routes through it
 * after Param has validated label and id.
 */
package com.belnozo.dxu.xmlengine.params;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("uriParam")
public final class UriParam extends Param {
    /**Value Attribute*/
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    public UriParam() {
        super();
    }

    public UriParam(String lab, String iD) {
        super(lab, iD);
    }

    public UriParam(String lab, String iD, String value) {
        super(lab, iD);

        this.setValue(value);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
