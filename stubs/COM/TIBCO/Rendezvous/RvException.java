// Stand-in for TIBCO Rendezvous (COM.TIBCO.Rendezvous): the failure of a Rendezvous call.
package COM.TIBCO.Rendezvous;

public class RvException extends Exception
{
    public RvException(String message)
    {
	super(message);
    }
}
