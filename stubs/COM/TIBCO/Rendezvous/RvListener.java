// Stand-in for TIBCO Rendezvous (COM.TIBCO.Rendezvous): a subscription to a subject.
package COM.TIBCO.Rendezvous;

public class RvListener
{
    final String subject;
    final RvDataCallback callback;

    RvListener(String subject, RvDataCallback callback)
    {
	this.subject = subject;
	this.callback = callback;
    }
}
