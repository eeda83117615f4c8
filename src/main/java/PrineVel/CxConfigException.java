package PrineVel;

import PrineVel.Exceptions.InterchangeExceptions;

/**
 * Thrown when the configuration lacks a section or a key, or cannot be read.
 */
public class CxConfigException extends InterchangeExceptions {

    public CxConfigException() {
    }

    public CxConfigException(CxExceptionObject excObj) {
        super(excObj);
    }
}
