// Stand-in for TIBCO Rendezvous (COM.TIBCO.Rendezvous): a message, named fields.
package COM.TIBCO.Rendezvous;

import java.util.HashMap;
import java.util.Map;

public class RvMsg
{
    private final Map fields = new HashMap();

    public synchronized void add(String name, Object value)
    {
	// Adding a name that is already present replaces its value in this stub, while a Rendezvous
	// message keeps both fields.
	fields.put(name, value);
    }

    public synchronized Object get(String name)
    {
	return fields.get(name);
    }
}
