/*
 * Carries the agent's packets to its controller over IIOP. createSession looks up the controller
 * object; each send serializes the message, posts it through IpostPacket and copies the answered
 * object's fields back into the caller's message. Keep-alives and pass-phrase exchanges travel as
 * the same untyped post as any other message, and only their packets tell them apart.
 */
package PrineVel.Messaging.IIOP;

import JalvoDor.Agent;

import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.PacketSyncDrvInterface;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;

import PrideTia.IConnControllerHelper;
import PrideTia.ICwServerException;

import org.omg.CORBA.StringHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;

/**
 * The agent's way to its controller over IIOP (transport 1): the controller's IConnController,
 * resolved in the naming service under <server><connector>Controller, takes the formatter's
 * packets in their serialize() form and answers with the changed object. The controller reaches
 * the agent's listener, bound as <server><connector>Agent.
 */
public class IDLControllerProxy extends BaseIDLControllerProxy implements PacketSyncDrvInterface
{
	private final String controllerName;

	public IDLControllerProxy(Agent owner, String controllerName)
	{
		this.owner = owner;
		this.controllerName = controllerName;
	}

	public void createSession(SyncDriverCallback callback) throws TransportException
	{
		try {
			// The name is a single component with an empty kind, resolved in the ORB's root naming
			// context; any failure, such as a missing binding or a wrong object type, becomes
			// message 17310.
			connectorController = IConnControllerHelper.narrow(NamingContextHelper.narrow(CxCorbaConfig.getOrb()
					.resolve_initial_references("NameService")).resolve(new NameComponent[] {
						new NameComponent(controllerName, "")}));
		} catch (Exception e) {
			throw new TransportException(CxContext.msgs.generateMsg(17310, 6, "controller " + controllerName
					+ " not reached: " + e));
		}
	}

	public void stopSession()
	{
	}

	public void send(BusObjMsgObject m) throws TransportException
	{
		// The answer's message, return object and status replace the caller's in place, so the
		// caller's own reference sees the controller's result.
		BusObjMsgObject answer = new BusObjMsgObject(new StringMessage(post(true, m.serialize())));
		m.setMsg((String) answer.getMsg());
		m.setReturnObj(answer.getReturnObj());
		m.setStatus(answer.getStatus());
	}

	public void send(UntypedMsgObject m) throws TransportException
	{
		m.setMsg((String) new UntypedMsgObject(new StringMessage(post(false, m.serialize()))).getMsg());
	}

	public void maintainConnection(UntypedMsgObject m) throws TransportException
	{
		send(m);
	}

	public void exchangePassPhrase(UntypedMsgObject m) throws TransportException
	{
		send(m);
	}

	private String post(boolean typed, String packet) throws TransportException
	{
		// The holder carries the packet in and the controller's serialized answer back out, using
		// the reference that createSession resolved.
		StringHolder holder = new StringHolder(packet);
		try {
			connectorController.IpostPacket(typed, holder);
			return holder.value;
		} catch (ICwServerException e) {
			// A failure on the controller's side keeps its error number, flags and text; an ORB
			// system failure, such as a lost connection, is reported as message 17310.
			throw new TransportException(new CxExceptionObject("IDLControllerProxy", e.IerrorNumber, e.IexceptionFlags,
					e.IerrorMessage));
		} catch (org.omg.CORBA.SystemException e) {
			throw new TransportException(CxContext.msgs.generateMsg(17310, 6, controllerName + ": " + e));
		}
	}
}
