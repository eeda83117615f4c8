/*
 * Declares what a consumer of business objects provides. Callers can ask whether it accepts a
 * given spec or object name, hand it delivery items asynchronously or synchronously, and
 * acknowledge items back to it. It also exposes its name and the specs it can consume.
 */
package PrineVel;

import PrineVel.Exceptions.InterchangeExceptions;

import java.util.Enumeration;

public interface BusObjConsumer
{
    public final static String	copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    public final static String	copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public boolean canConsume(BusObjSpec bo);
    public boolean canConsume(String boName);

    /**
     * Both delivery paths may fail with InterchangeExceptions. ConsumeSync is the variant whose
     * name marks it synchronous.
     */
    public void Consume(DeliveryItem item) throws InterchangeExceptions;
    public void ConsumeSync(DeliveryItem item) throws InterchangeExceptions;

    public void receiveAcknowledge(DeliveryItem item);

    public String getName();

    public Enumeration getConsumableSpecs();
}
