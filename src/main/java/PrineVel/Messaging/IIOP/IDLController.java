package PrineVel.Messaging.IIOP;

import Connector.AgentProxyConsumer;
import Connector.Controller;

import PrineVel.EngineGlobals;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.ServerPacketSyncDrvFormatter;
import PrineVel.Messaging.ServerTransportManager;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;

import PrideTia.BenchProperty;
import PrideTia.IBenchAdmin;
import PrideTia.IBenchAdminHelper;
import PrideTia.IConnControllerPOA;
import PrideTia.ICwServerException;

import Server.IdlBenchAdmin;
import Server.RepositoryServices.ReposBenchBusObj;
import Server.RepositoryServices.ReposBenchMark;
import Server.OrbObjActivator;

import org.omg.CORBA.StringHolder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The controller's IIOP servant (IConnController), bound as <server><connector>Controller: the
 * agent's messages and business objects go to the controller's consumer, as over JMS.
 */
public class IDLController extends IConnControllerPOA
{
    private final AgentProxyConsumer consumer;
    private final int transport;
    private final String name;
    private IBenchAdmin benchAdmin;

    public IDLController(Controller owner)
    {
	consumer = (AgentProxyConsumer) owner;
	name = owner.getName();
	transport = ((ServerTransportManager) owner.getTransportManager()).getTypeForDeliveryTransport();
    }

    /** an agent's packet, a message object's serialize() form, answered with the changed object */
    public void IpostPacket(boolean typed, StringHolder packet) throws ICwServerException
    {
	try
	{
	    if (typed)
	    {
		BusObjMsgObject m = new BusObjMsgObject(new StringMessage(packet.value));
		ServerPacketSyncDrvFormatter.receive(consumer, m);
		packet.value = m.serialize();
	    }
	    else
	    {
		UntypedMsgObject m = new UntypedMsgObject(new StringMessage(packet.value));
		ServerPacketSyncDrvFormatter.receive(consumer, transport, m);
		packet.value = m.serialize();
	    }
	}
	catch (TransportException e)
	{
	    throw new ICwServerException(e.getMessage(), 0, 6);
	}
    }

    /**
     * the properties of the benchmark loaded (none without one), and a property
     * BUSINESS_OBJECTS.<type> for each business object type it sends, its verbs the value
     */
    public BenchProperty[] IgetBenchProperties() throws ICwServerException
    {
	ReposBenchMark benchmark = EngineGlobals.getEngine().getBenchmark();
	Vector properties = new Vector();
	if (benchmark != null)
	{
	    Hashtable all = benchmark.getAllBenchMarkProperties();
	    for (Enumeration e = all.keys(); e.hasMoreElements();)
	    {
		String key = (String) e.nextElement();
		properties.add(new BenchProperty(key, (String) all.get(key)));
	    }
	    for (int i = 0; i < benchmark.getBusObjs().size(); i++)
	    {
		ReposBenchBusObj bo = (ReposBenchBusObj) benchmark.getBusObjs().elementAt(i);
		properties.add(new BenchProperty(ReposBenchMark.BUSOBJS_SECTION + "." + bo.getBusObjName(), bo.getVerb()));
	    }
	}
	return (BenchProperty[]) properties.toArray(new BenchProperty[0]);
    }

    /** the connector's benchmark participant (Server.IdlBenchAdmin), made once */
    public synchronized IBenchAdmin IgetBenchAdmin() throws ICwServerException
    {
	try
	{
	    if (benchAdmin == null)
		benchAdmin = IBenchAdminHelper.narrow(OrbObjActivator.registerObject(new IdlBenchAdmin(name)));
	}
	catch (CorbaActiveObjException e)
	{
	    throw new ICwServerException(e.getMessage(), 0, 6);
	}
	return benchAdmin;
    }
}
