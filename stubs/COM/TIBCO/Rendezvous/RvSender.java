// Stand-in for TIBCO Rendezvous (COM.TIBCO.Rendezvous): publishes on a subject.
package COM.TIBCO.Rendezvous;

public class RvSender
{
    private final String subject;

    RvSender(String subject)
    {
	this.subject = subject;
    }

    public void send(RvMsg msg) throws RvException
    {
	RvSession.publish(subject, msg, this);
    }
}
