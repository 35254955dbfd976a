package com.belnozo.dxu.xmlengine;

/**
 * This exception could be generated when the user tries to set a wrong value,
 * or when is not able to write the value.
 */
public class NotSetException extends Exception {

    private static final long serialVersionUID = -1560644299338521637L;

    /**
     * An empty string means no custom message, and both overrides then fall back to their
     * defaults.
     */
    public String message = "";

    public NotSetException() {
        super();
    }

    public NotSetException(String message) {
        // The message is not passed to super, so getMessage() returns null; use toString or
        // getLocalizedMessage instead.
        super();
        this.message = message;
    }

    @Override
    public String toString() {
        if (!"".equals(this.message)) {
            return this.message;
        }
        return super.toString();
    }

    @Override
    public String getLocalizedMessage() {
        if (!"".equals(this.message)) {
            return this.message;
        }
        return "Parameter was not able to be set.";
    }
}
