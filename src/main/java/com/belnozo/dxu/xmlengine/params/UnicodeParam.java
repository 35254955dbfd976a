/*
 * String parameter written as a unicodeParam element with a single value attribute that is stored
 * and returned unchanged. Its two-argument constructors hand their arguments to the Param
 * constructor, which rejects null or empty ones.
 */
package com.belnozo.dxu.xmlengine.params;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("unicodeParam")
public class UnicodeParam extends Param {
    /**Value Attribute*/
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    public UnicodeParam() {
        super();
    }
    
    public UnicodeParam(String lab, String iD) {
        super(iD, lab);
    }

    public UnicodeParam(String lab, String iD, String val) {
        super(iD, lab);

        setValue(val);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
