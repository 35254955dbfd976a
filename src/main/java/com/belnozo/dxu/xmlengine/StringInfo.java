package com.belnozo.dxu.xmlengine;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One device information entry of the deviceInfo section: an id such as "deviceInfo:MODEL" and
 * the text to display for it, both written as attributes.
 */
@XStreamAlias("stringInfo")
public final class StringInfo {

    @XStreamAlias("id")
    @XStreamAsAttribute
    protected String id;

    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    public StringInfo(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
