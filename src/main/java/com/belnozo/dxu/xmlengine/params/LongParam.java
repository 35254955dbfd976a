/*
 * Holds a long-valued parameter with optional min and max bounds, which XStream writes as a
 * longParam element with value, min and max attributes. Once both bounds are set, the setters keep
 * min strictly below max; value is stored without any range check.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("longParam")
public final class LongParam extends Param {
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected Long value;

    @XStreamAlias("min")
    @XStreamAsAttribute
    protected Long min;

    @XStreamAlias("max")
    @XStreamAsAttribute
    protected Long max;

    public LongParam() {
        super();
    }

    public LongParam (String lab, String iD) {
        super(lab, iD);
    }

    public LongParam (String lab, String iD, long val) {
        super(lab, iD);

        setValue(val);
    }

    /**
     * Order matters here: setMin runs while max is still null, so it always passes, and then
     * setMax checks against min. For example, min 10 with max 3 throws, because 3 <= 10.
     */
    public LongParam (String lab, String iD, long val, long min, long max) {
        super(lab, iD);

        setValue(val);
        setMin(min);
        setMax(max);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        if (max != null && min >= max) {
            throw new InvalidParameterException("Minimum range must be smaller than Maximum range");
        } else {
            this.min = min;
        }
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        // Equal bounds are rejected too, so min 4 with max 4 throws.
        if (min != null && max <= min) {
            throw new InvalidParameterException("Maximum range must be greater than Minimum range");
        } else {
            this.max = max;
        }
    }
}
