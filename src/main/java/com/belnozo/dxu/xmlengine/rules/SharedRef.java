package com.belnozo.dxu.xmlengine.rules;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * This class represents the 'sharedRef' element used in the Rules
 *
 *
 */
@XStreamAlias("sharedRef")
public final class SharedRef implements Rule {

    /**
     * Reference ID of the element that must be interpreted
     */
    @XStreamAlias("ref")
    @XStreamAsAttribute
    public String ref;


    /**
     * No-argument constructor
     */
    public SharedRef() {
    }


    /**
     * Constructor which sets the reference ID of the element that must be
     * interpreted
     *
     * @param Ref Reference ID
     */
    public SharedRef(String Ref) {
        // Goes through the setter, so a null reference throws here.
        this.setRef(Ref);
    }


    /**
     * Returns a reference ID of the element that must be interpreted
     *
     * @return Reference ID
     */
    public String getRef() {
        return ref;
    }


    /**
     * Sets reference for RE element that must be interpreted
     *
     * @param Ref Reference
     */
    public void setRef(String Ref) {
        // Only null is rejected; the field is public, so direct writes skip this check.
        if (Ref == null) {
            throw new InvalidParameterException("Invalid Parameter");
        }

        this.ref = Ref;
    }

}
