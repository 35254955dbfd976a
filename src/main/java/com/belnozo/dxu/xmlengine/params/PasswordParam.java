/*
 * String parameter written as a pwd2Param element whose value attribute holds the result of
 * Utils.encrypt rather than the text passed in. Callers read it back through getValue, which
 * passes the stored string to Utils.decrypt.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.Utils.Utils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("pwd2Param")
public final class PasswordParam extends Param {
    /**Parameter Value*/
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    @XStreamAlias("minLength")
    @XStreamAsAttribute
    protected Integer minLength;

    @XStreamAlias("maxLength")
    @XStreamAsAttribute
    protected Integer maxLength;

    public PasswordParam() {
        super();
    }

    public PasswordParam(String lab, String iD) {
        super(lab, iD);
    }

    public PasswordParam(String lab, String iD, String val) {
        super(lab, iD);

        // Goes through setValue, so the constructor stores the encrypted form too.
        setValue(val);
    }

    public String getValue() {
        return Utils.decrypt(this.value);
    }

    public void setValue(String value) {
        this.value = Utils.encrypt(value);
    }
}
