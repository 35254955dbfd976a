package com.belnozo.dxu.xmlengine;

import com.belnozo.dxu.xmlengine.values.Value;

/**
 * This class is used to define the data parameter and information about the
 * value of themself.
 */
public interface IEditor {
    /**
     * @return The unique Id associated to the Editor.
     */
    String getId();

    /**
     * This method is used in order to set a specific parameter value.
     * 
     * @param value
     *            is the new value of the parameter.
     * @throws NotSetException
     *             if the value could not be set.
     */
    void set(Value value) throws NotSetException;

    /**
     * This method is used in order to get the current parameter value.
     * 
     * @return the current parameter value.
     */
    Value get();
}
