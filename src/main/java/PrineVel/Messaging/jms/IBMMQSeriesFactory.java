/*
 * Builds MQ JMS queue connection factories for a named queue manager, either with the library's
 * defaults or with client or bindings transport chosen from a host name.
 */
package PrineVel.Messaging.jms;

import com.ibm.mq.jms.MQQueueConnectionFactory;

import javax.jms.QueueConnectionFactory;

public class IBMMQSeriesFactory
{
    /**
  * string representing the Copyright owner
  */

    public static final String copyrights1 =
	"Licensed Material - Property of IBM "+
	"IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. "+
	"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or"+
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String copyrights =
	"Licensed Material - Property of IBM "+
	"IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "+
	"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or"+
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Only the queue manager is set; every other factory setting keeps its default.
     */
    public static QueueConnectionFactory getQueueConnectionFactory(String qmgrName) throws Exception
    {
        MQQueueConnectionFactory qcf = new MQQueueConnectionFactory();
        qcf.setQueueManager(qmgrName);
        return qcf;
    }

    public static QueueConnectionFactory getQueueConnectionFactory(String qmgrName,
                                                                   String hostname,
                                                                   String chname, Integer port)
        throws Exception
    {
        MQQueueConnectionFactory qcf = new MQQueueConnectionFactory();
        qcf.setQueueManager(qmgrName);
        // hostname and chname must be non-null. An empty host name selects bindings transport and
        // skips the channel and port settings.
        if (!hostname.equals(""))
        {
            qcf.setHostName(hostname);
            // client transport over TCP/IP
            qcf.setTransportType(1);
            // An empty channel or a null port leaves the factory's own setting in place, so a host
            // name alone is enough for client mode.
            if (!chname.equals("")) qcf.setChannel(chname);
            if (port!=null) qcf.setPort(port.intValue());
        }
        else {
            // bindings transport
            qcf.setTransportType(0);
        }

        return qcf;
    }

}
