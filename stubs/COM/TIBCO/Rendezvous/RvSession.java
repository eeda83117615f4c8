// Stand-in for TIBCO Rendezvous (COM.TIBCO.Rendezvous): subject-based publish/subscribe inside the
// process; a message goes, in the order sent, to each listener of its subject on a dispatch thread.
package COM.TIBCO.Rendezvous;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RvSession
{
    private static final List listeners = new ArrayList();
    private static final ExecutorService dispatcher = Executors.newSingleThreadExecutor(r -> {
	Thread t = new Thread(r, "RvDispatcher");
	t.setDaemon(true);
	return t;
    });

    public RvSession() throws RvException
    {
    }

    public RvListener newListener(String subject, RvDataCallback callback) throws RvException
    {
	if (subject == null || subject.length() == 0)
	    throw new RvException("no subject");
	RvListener l = new RvListener(subject, callback);
	synchronized (listeners)
	{
	    listeners.add(l);
	}
	return l;
    }

    public RvSender newSender(String subject) throws RvException
    {
	if (subject == null || subject.length() == 0)
	    throw new RvException("no subject");
	return new RvSender(subject);
    }

    static void publish(final String subject, final RvMsg msg, final RvSender sender)
    {
	final Object[] all;
	synchronized (listeners)
	{
	    all = listeners.toArray();
	}
	dispatcher.execute(() -> {
	    for (int i = 0; i < all.length; i++)
	    {
		RvListener l = (RvListener) all[i];
		// Subjects match here only by exact string equality, so a listener's wildcard subject
		// (with * or >) gets only messages sent on that very string, unlike Rendezvous, which
		// expands wildcards.
		if (l.subject.equals(subject))
		    l.callback.onData(subject, sender, msg, l);
	    }
	});
    }
}
