package PrineVel;

/** 
 * An exception that is thrown when an error occurs while decrypting a encrypted property.
 * 
 *
 */
public class CxConfigDecryptionFailureException extends CxConfigException
{
   
    /** 
     * Creates the exception from an exception object.
     * 
     * @param excObj   CxExceptionObject associated with this exception
     */
    public CxConfigDecryptionFailureException (final CxExceptionObject excObj)
    {
        // Inherits from CxConfigException, so handlers that catch CxConfigException also receive
        // decryption failures.
        super (excObj);
    }

    /** 
     * Default constructor.
     */
    public CxConfigDecryptionFailureException ()
    {
    }
}
