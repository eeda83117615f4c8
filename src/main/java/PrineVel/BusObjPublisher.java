/*
 * Extends the consumer contract with subscription management, so a publisher is also a consumer.
 * Subscribers register through subscription items, can be checked against an item or an object
 * name, and are dropped through SubscriberDying. The publisher also lists the specs open to
 * subscription.
 */
package PrineVel;

import PrineVel.Exceptions.InterchangeExceptions;

import java.util.Enumeration;

public interface BusObjPublisher extends BusObjConsumer
{
    public final static String	copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    public final static String	copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public void Subscribe(SubscriptionItem item) throws InterchangeExceptions;
    public boolean canSubscribe(SubscriptionItem item);
    public boolean canSubscribe(String busObjName);

    public boolean isSubscribed(SubscriptionItem item);

    public boolean isSubscribed(BusObjSubscriber subscriber, String busObjName);

    public Enumeration getSubscribableSpecs();
    public void SubscriberDying(BusObjSubscriber subscriber);

    /**
     * The int operation selects how the existing subscription changes. Like Subscribe, it may fail
     * with InterchangeExceptions.
     */
    public void updateSubscription(SubscriptionItem subItem, int operation) throws InterchangeExceptions;
}
