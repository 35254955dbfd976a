/*
 * Time or date parameter written as a timeParam element, storing the value text together with the
 * SimpleDateFormat pattern it was checked against. Both fields change only together, through
 * setFormattedValue.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@XStreamAlias("timeParam")
public final class  TimeParam extends Param {

    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    @XStreamAlias("format")
    @XStreamAsAttribute
    protected String format;

    public TimeParam() {
        super();
    }

    public TimeParam(String lab, String iD) {
        super(lab, iD);
    }

    public TimeParam(String lab, String iD, String val, String form) {
        super(lab, iD);

        setFormattedValue(val, form);
    }

    public String getValue() {
        return this.value;
    }

    public void setFormattedValue(String value, String form) {
        // A malformed pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which this catch does not cover.
        try {
            // Parses with the pattern and formats the result back, and accepts the value only if
            // this round trip reproduces it exactly. With pattern HH:mm, 9:05 comes back as 09:05
            // and is rejected. So is 25:00, which lenient parsing turns into 01:00.
            String ret = new SimpleDateFormat(form).format(new SimpleDateFormat(form).parse(value));

            if (!value.equals(ret)) {
                throw new InvalidParameterException("Value is not of the specified format");
            } else {
                this.value = ret;
                this.format = form;
            }

        } catch (ParseException e) {
            throw new InvalidParameterException("Invalid TimeFormat");
        }
    }

    public String getFormat() {
        return format;
    }
}
