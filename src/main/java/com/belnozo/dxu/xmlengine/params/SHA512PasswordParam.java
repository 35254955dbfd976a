/*
 * Parameter written as an SHA512PasswordParam element with a single value attribute. The value is
 * stored and returned exactly as passed, with no transformation in this class.
 */
package com.belnozo.dxu.xmlengine.params;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("SHA512PasswordParam")
public class SHA512PasswordParam extends Param {

    public SHA512PasswordParam() {
        super();
    }

    public SHA512PasswordParam(String lab, String iD) {
        super(lab, iD);
    }

    public SHA512PasswordParam(String lab, String iD, String val) {
        super(lab, iD);

        // Unlike in PasswordParam, setValue here keeps the argument unchanged.
        setValue(val);
    }
    
    /**Parameter Value*/
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
