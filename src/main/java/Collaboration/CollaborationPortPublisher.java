package Collaboration;

import PrineVel.BusObjPublisher;
import PrineVel.BusObjSpec;
import PrineVel.BusObjSubscriber;
import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.DeliveryItem;
import PrineVel.Dtp.DtpMapService;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.MetaDataNotFoundException;
import PrineVel.SubscriptionItem;

import PrideTia.MapsAssociated;

import Server.MapMetaData;
import Server.RepositoryServices.ReposBusinessObjectReference;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class implements the BusObjPublisher interface with methods that
 * do nothing. It maps business objects going in and out of a
 * collaboration port.
 */
public class CollaborationPortPublisher implements BusObjPublisher{

	public static final String copyrights1 = "Licensed Material - Property of Examplesoft Examplesoft(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	public static final String copyrights = "Licensed Material - Property of Examplesoft Examplesoft(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/*
	 * Fields represeting the collaboration owner and name of the collab port
	 */
	private String ownerName = null;
	/**
	 * The port name and ownerName together key every map registration and lookup in DtpMapService.
	 */
	private String name = null;

	/**
	 * Fields represeting the associated spec name
	 */
	private String busObjName = null;

	/*
	 * The hashtable instances for mapping inbound (higher level to current level
	 * and outbound (current level to next level) maps
	 */
 	private Hashtable inBoundMaps = null;
 	private Hashtable outBoundMaps = null;

	/**
	 * This method is the constructor for the mapper that is required at the
	 * collaboration port level. It is responsible for registering the maps
	 * along with setting the owner, the port name and the business object type.
	 *
	 * @param bus	the business object reference of the collaboration port
	 * @exception CollaborationException
	 */
	public CollaborationPortPublisher(ReposBusinessObjectReference bus) throws CollaborationException
	{
		// Keep track of the fields...
		ownerName = bus.getKey();
		name = bus.getBusObjName();
		// This is the port's business object type. Inbound objects already of this type skip
		// mapping.
		busObjName = bus.getBusObjType();

		// Now keep track of all the maps...
		associateMaps (bus);
	}

	/**
	 * this method is reponsible for associating the maps to the class. It
	 * gets the maps from the business object reference and registers
	 * them with the map service.
	 */
	private void associateMaps (ReposBusinessObjectReference bus) throws CollaborationException
	{
		// Get access to list of maps
		MapsAssociated mapList[];

		try {
			// Maps are registered when the publisher is constructed. A registration failure stops
			// construction and is wrapped as a CollaborationException with message 30014.
			mapList = bus.getMaps();
			DtpMapService.registerMapsForCollabPort(ownerName, name, mapList);
		} catch (InterchangeExceptions ex) {
			throw new CollaborationException("SystemException", CxContext.msgs.generateMsg(30014, 6, ownerName, ex.getMessage()));
		}
	}

	/**
	 * this method gets the name of the object that is there.
	 *
	 * @return a String representing the name of the collaboration port
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * this method performs the mapping for the inbound business object
	 * coming into this collabration port. If the object already has the
	 * port's type it is returned as is, else it is mapped.
	 */
	public BusinessObject mapInBoundBusinessObject (
									BusinessObject fromBusObj,
									BusinessObject toBusObj)
		throws CollaborationException
	{
		// No mapping needed when the object already has the port's type
		if (fromBusObj.getName().equals(this.busObjName)) {
			// The same instance is returned, not a copy, and toBusObj is not used.
			return fromBusObj;
		}

		MapMetaData map_metaData = null;
		String action;
		try {
			// Direction code 1 selects the inbound map; outbound lookups use 2.
			map_metaData = DtpMapService.getMapForCollabPort(ownerName, name, fromBusObj.getName(), 1);
		} catch (MetaDataNotFoundException ex) {
			throw new CollaborationException("SystemException", CxContext.msgs.generateMsg(30017, 6, ownerName, name, ex.getMessage()));
		}

		// Inbound mapping has no fallback. An object of another type with no registered map is an
		// error, unlike on the outbound path.
		if(map_metaData == null){
			// No map is registered for this business object at the port
			throw new CollaborationException("SystemException", CxContext.msgs.generateMsg(30005, 6, fromBusObj.getName(), fromBusObj.getVerb(), name, fromBusObj.getName(), this.busObjName));
		}

		// This action string tells the map service that the mapping is a subscription delivery;
		// the outbound path passes ACCESS_RETURN_REQUEST instead.
		action = "SUBSCRIPTION_DELIVERY";
		try {
			return DtpMapService.mapBO(ownerName, map_metaData, toBusObj, fromBusObj, action);
		} catch (InterchangeExceptions ex) {
			throw new CollaborationException("SystemException", CxContext.msgs.generateMsg(30015, 6, fromBusObj.getName(), map_metaData.getMapName(), ex.getMessage()));
		}
	}

	/**
	 * this method performs the mapping for the outbound business object
	 * going out of this collabration port. If a map has defined at this
	 * port on the outgoing object then it is first mapped, else the
	 * same object is returned.
	 */
	public BusinessObject mapOutBoundBusinessObject (
											BusinessObject fromBusObj,
 										    BusinessObject toBusObj)
		throws CollaborationException
	{
		MapMetaData map_metaData = null;
		String action;

		try {
			// Direction code 2 selects the outbound map registered for this owner, port and object
			// name.
			map_metaData = DtpMapService.getMapForCollabPort(ownerName, name, fromBusObj.getName(), 2);
		} catch (MetaDataNotFoundException ex) {
			throw new CollaborationException("SystemException", CxContext.msgs.generateMsg(30017, 6, ownerName, name, ex.getMessage()));
		}

  		// Now did we have a map for this port..
    	if(map_metaData == null) {
            // The map for this collabevent is null so simply return the object that is
    		// the same as the object going in now going out
    		return fromBusObj;
    	}

		action = "ACCESS_RETURN_REQUEST";

		try {
            return DtpMapService.mapBO(ownerName, map_metaData, toBusObj, fromBusObj, action);
		} catch (InterchangeExceptions ex) {
			throw new CollaborationException("SystemException", CxContext.msgs.generateMsg(30015, 6, fromBusObj.getName(), map_metaData.getMapName(), ex.getMessage()));
		}
	}

	// --------------------------------------------------------
	// Methods that will not be used from the Publisher Interface
	// --------------------------------------------------------
	public void Subscribe(SubscriptionItem item) throws InterchangeExceptions{}
	/**
	 * The subscription and consumption side of the interface is inert. Every query answers false
	 * and both spec enumerations are null, so callers must check for null before iterating.
	 */
	public boolean canSubscribe(SubscriptionItem item) { return false; }
	public boolean canSubscribe(String spec) { return false; }
	public boolean isSubscribed(SubscriptionItem item) { return false; }
	public boolean isSubscribed(BusObjSubscriber sub, String spec) { return false; }
	public Enumeration getSubscribableSpecs() { return null; }
	public void SubscriberDying(BusObjSubscriber sub) {}
	public void updateSubscription(SubscriptionItem item, int count) throws InterchangeExceptions{}
	public boolean canConsume(BusObjSpec spec) { return false; }
	public boolean canConsume(String spec) { return false; }
	public void Consume(DeliveryItem item) throws InterchangeExceptions{}
	public void ConsumeSync(DeliveryItem item) throws InterchangeExceptions{}
	public void receiveAcknowledge(DeliveryItem item) {}
	public Enumeration getConsumableSpecs() { return null; }

	/**
	 * delete the map entries associated with a collaboration
	 */
	public static final void clearMapEntriesForCollab(String collabName, String ownerKey)
	{
		// This is static, so map entries can be cleared without a publisher instance. The
		// collaboration name comes first, then the owner key.
		DtpMapService.clearMapEntriesForCollab(collabName, ownerKey);
		return;
	}
}
