/*
 * Free-text parameter written as a stringParam element with a value attribute and an optional
 * maxLength attribute. The constructors chain through this(...), so the four-argument form
 * validates label and id, stores the value, and then sets the length limit.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("stringParam")
public final class StringParam extends Param {
    /**Value Attribute*/
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    @XStreamAlias("maxLength")
    @XStreamAsAttribute
    protected Integer maxLength;

    public StringParam() {
        super();
    }

    public StringParam(String lab, String iD) {
        super(lab, iD);
    }

    public StringParam(String lab, String iD, String val) {
        this(lab, iD);

        setValue(val);
    }

    public StringParam(String lab, String iD, String val, int maxLen) {
        this(lab, iD, val);

        setMaxLength(maxLen);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getMaxLength() {
        // An unset limit is reported as -1, so callers can test for it without handling null.
        if (maxLength == null)
            return -1;
        else
            return maxLength;
    }

    /**
     * Sets the Max Length of the String. Must be greater then 0
     * @param maxLen  Maximum length of string >= 1
     */
    public void setMaxLength(int maxLen) {
        // Zero and negative limits throw, and 1 is the smallest accepted limit. The stored value
        // is not compared against the limit here.
        if (maxLen < 1)
            throw new InvalidParameterException("String Max length must be 1 or more");

        this.maxLength = maxLen;
    }
}
