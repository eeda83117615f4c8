// Stand-in for TIBCO Rendezvous (COM.TIBCO.Rendezvous): what a listener's messages are handed to.
package COM.TIBCO.Rendezvous;

public interface RvDataCallback
{
    public void onData(String subject, RvSender replySender, Object data, RvListener source);
}
