package JallaLin;

import PrineVel.Exceptions.InterchangeExceptions;

/**
 * A tag's processor class can't be loaded or made.
 */
public class XMLProcessorFactoryException extends InterchangeExceptions
{
    public XMLProcessorFactoryException(String message)
    {
        super(message);
    }
}
