package com.belnozo.dxu.xmlengine.params;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Binary content carried as Base64 text, with the name of the file it comes from ("" when it is
 * not a file).
 */
@XStreamAlias("base64Param")
public final class Base64Param extends Param {
    /**Value Attribute*/
    @XStreamAlias("value")
    @XStreamAsAttribute
    protected String value;

    /**File name Attribute*/
    @XStreamAlias("fileName")
    @XStreamAsAttribute
    protected String fileName;

    public Base64Param(String lab, String iD, String value, String fileName) {
        super(lab, iD);

        this.value = value;
        this.fileName = fileName;
    }
}
