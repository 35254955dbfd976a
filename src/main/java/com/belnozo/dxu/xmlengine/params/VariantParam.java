/*
 * Single variant entry written as a variant element with one ref attribute, collected by
 * UnionParam. setRef rejects only null, so an empty ref is accepted, and the no-argument
 * constructor leaves ref null without going through that check.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("variant")
public final class VariantParam {
    @XStreamAlias("ref")
    @XStreamAsAttribute
    protected String ref;

    public VariantParam() {}

    public VariantParam(String refId) {
        setRef(refId);
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        if (ref != null) {
            this.ref = ref;
        } else {
            throw new InvalidParameterException("Invalid Parameter");
        }
    }
}
