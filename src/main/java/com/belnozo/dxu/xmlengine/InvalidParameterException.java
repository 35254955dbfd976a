package com.belnozo.dxu.xmlengine;

/**
 * Thrown by the model setters and constructors when an argument is not valid, for example a null
 * or empty id. It is unchecked, so callers are not forced to catch it.
 */
public class InvalidParameterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidParameterException() {
        super();
    }

    public InvalidParameterException(String message) {
        super(message);
    }
}
