/*
 * Exception of the scenario-diagram model, built either from an error carrier or from plain
 * message text.
 */
package Model;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class ModelException extends InterchangeExceptions
{
    public ModelException(CxExceptionObject ceo)
    {
        super(ceo);
    }

    public ModelException(String message)
    {
        super(message);
    }
}
