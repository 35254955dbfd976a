/*
 * A mutable bean holding a type, an id and a value as strings; the getter and setter names differ
 * from the public field names typ, Id and val.
 */
package com.belnozo.dxu.model;

public class JsonAttribute{
    public String typ;
    public String Id;
    public String val;

    public String getType() { return typ; }

    public void setType(String value) { this.typ = value; }

    public String getId() { return Id; }

    public void setId(String value) { this.Id = value; }

    public String getValue() { return val; }

    public void setValue(String value) { this.val = value; }
}
