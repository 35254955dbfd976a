/*
 * Base class for every parameter type in this package, carrying the label, id and hideColumn
 * attributes that XStream writes on each subclass's element. Both argument constructors validate
 * through setId and then setLabel, so an empty id is reported before an empty label. The
 * no-argument constructor leaves every field null.
 */
package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public abstract class Param {
    /**Label attribute*/
    @XStreamAlias("label")
    @XStreamAsAttribute
    public String label;

    /**This is the hidden parameter field tag*/
    @XStreamAlias("hideColumn")
    @XStreamAsAttribute
    public Boolean hideColumn;

    /**ID attribute*/
    @XStreamAlias("id")
    @XStreamAsAttribute
    public String id;

    public Param() {

    }

    public Param(String lab, String iD, Boolean hideCol) {
        setId(iD);
        setLabel(lab);
        setHideColumn(hideCol);
    }

    public Param(String lab, String iD) {
        setId(iD);
        setLabel(lab);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        // Null and the empty string are rejected, but a label made only of whitespace passes.
        if (label != null && label.length() != 0)
            this.label = label;
        else
            throw new InvalidParameterException("Label cannot be empty");
    }

    public Boolean getHideColumn() {
        // A null flag, as left by the two-argument constructor, reads as false.
        return hideColumn != null && hideColumn;
    }

    public void setHideColumn(Boolean hideCol) {
        this.hideColumn = hideCol;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        if (value != null && value.length() != 0) {
            this.id = value;
        } else {
            throw new InvalidParameterException("ID cannot be empty");
        }
    }
}
