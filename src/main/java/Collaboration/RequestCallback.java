/*
 * Receives the reply to a request that a collaboration sent to a destination consumer, and records
 * the outcome in a ContinuationContext. receiveAcknowledge sets success or failure and the
 * exception type, message and object. On success it also copies the returned content into the
 * source business object. It then hands the context back to the calling collaboration through
 * _enqueueCC. The consume methods are empty, both canConsume forms accept anything, and getName
 * reports the calling collaboration's name.
 */
package Collaboration;

import PrineVel.BusObjConsumer;
import PrineVel.BusObjSpec;
import PrineVel.CxContext;
import PrineVel.DeliveryItem;
import PrineVel.Exceptions.InterchangeExceptions;

import java.util.Enumeration;

public class RequestCallback
	implements BusObjConsumer
{
	public static final String copyrights1 = "Licensed Material - Property of Acme Acme(R) Synapse(R) Business Integration Adapters, 5724-D17. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	public static final String copyrights = "Licensed Material - Property of Acme Acme(R) Meridian(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private BaseCollaboration		 callingCollaboration;
	private ContinuationContext		 currentCC;
	private BusObj					 srcBOW;
	private BusObjConsumer			 destination;

	public RequestCallback(	BaseCollaboration		callingCollaboration,
							ContinuationContext		currentCC,
							BusObj					srcBOW,
							BusObjConsumer			destination)
	{
		this.callingCollaboration	= callingCollaboration;
		this.currentCC				= currentCC;
		this.srcBOW					= srcBOW;
		this.destination			= destination;
	}
	
	/**
	 * Accepts every spec and every name unconditionally.
	 */
	public final boolean canConsume(BusObjSpec srcSpec) { return true; }
	
	public final boolean canConsume(String boName) { return true; }
	
	/**
	 * Both consume methods are no-ops; replies are handled only in receiveAcknowledge.
	 */
	public final void Consume(DeliveryItem deliveryItem) throws InterchangeExceptions { }
	
	public final void ConsumeSync(DeliveryItem deliveryItem) throws InterchangeExceptions { }

    public final void receiveAcknowledge(DeliveryItem deliveryItem)
    {
        // The reply is traced before its status is examined.
        callingCollaboration.printReplyTrace(deliveryItem);

        // A non-negative status counts as success; for example, 0 takes this branch and -1 takes
        // the failure branch.
        if (deliveryItem.getStatus() >= 0)
        {
            currentCC.requestStatus = ContinuationContext.SUCCEED;
            try
            {
				// The reply content replaces the source BusObj's content in place.
				srcBOW._setContent(deliveryItem.getContent());
            }
            catch (CollaborationException ce)
            {
                // If the content cannot be applied, the result drops from SUCCEED to FAIL with
                // type ConsumerException, and exceptionObject is not set on this path.
                currentCC.exceptionType = "ConsumerException";

                currentCC.exceptionMsg = ce.getMessage();

                currentCC.requestStatus = ContinuationContext.FAIL;
            }
        }
        else
        {
            currentCC.requestStatus = ContinuationContext.FAIL;

            // Any exception object carried by the item is assumed to be a CollaborationException.
            CollaborationException ce = (CollaborationException) (deliveryItem).getExceptionObject();

            if (ce == null)
            {
                // Without an attached exception, this builds a ConsumerException whose subtype
                // comes from the status and whose message 11065 names the object's type and verb,
                // the destination and the delivery's own message.
                currentCC.exceptionObject =

                    new CollaborationException("ConsumerException",

                         BaseCollaboration.getErrorSubType(deliveryItem.getStatus()),

                         CxContext.msgs.generateMsg(11065, 6, srcBOW.getType(),

                                         srcBOW.getVerb(), destination.getName(),

                                           deliveryItem.getExceptionMsg()));

                currentCC.exceptionType = "ConsumerException";

                currentCC.exceptionMsg = currentCC.exceptionObject.getMessage();

            }

            else

            {

                // An attached exception is passed through unchanged, with its own type and
                // message.
                currentCC.exceptionType = ce.getType();

                currentCC.exceptionMsg = ce.getMessage();

                currentCC.exceptionObject = ce;

            }

        }



        // The context is enqueued on every path, whether success or failure.
        callingCollaboration._enqueueCC(currentCC);

    }



    public final Enumeration getConsumableSpecs()

    {

        // Returns null rather than an empty enumeration.
        return null;

    }



    /**
     * Reports the calling collaboration's name, not the destination's name.
     */
    public final String getName() {	return this.callingCollaboration.getName(); }



    public final BusObjConsumer	getDestination() {	return this.destination; }

}
