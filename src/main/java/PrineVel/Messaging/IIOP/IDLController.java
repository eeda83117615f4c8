package PrineVel.Messaging.IIOP;

import Connector.AgentProxyConsumer;
import Connector.Controller;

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
import Server.OrbObjActivator;

import org.omg.CORBA.StringHolder;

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

    public BenchProperty[] IgetBenchProperties() throws ICwServerException
    {
	throw new ICwServerException("Not available yet: waits for benchmarks", 0, 6);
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
