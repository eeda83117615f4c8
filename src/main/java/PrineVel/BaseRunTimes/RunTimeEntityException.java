/*
 * Exception of run-time entities. Only the constructor that takes a type and an error carrier
 * records the type string that getType returns; with the other constructors it stays null.
 */
package PrineVel.BaseRunTimes;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
 * Raised by run-time entities (maps, relationships, data transformations).
 */
public class RunTimeEntityException extends InterchangeExceptions {

    private String type;

    public RunTimeEntityException() {
    }

    public RunTimeEntityException(String msg) {
        super(msg);
    }

    public RunTimeEntityException(CxExceptionObject excObj) {
        super(excObj);
    }

    public RunTimeEntityException(String type, CxExceptionObject excObj) {
        super(excObj);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
