// Stand-in for IBM WebSphere MQ's JMS queue (com.ibm.mq.jms.MQQueue), which can't be had: an
// ActiveMQ queue that also names its queue manager (never null).
package com.ibm.mq.jms;

import org.apache.activemq.command.ActiveMQQueue;

public class MQQueue extends ActiveMQQueue {

    private final String baseQueueManagerName;

    public MQQueue(String queueManagerName, String queueName) {
        super(queueName);
        this.baseQueueManagerName = queueManagerName == null ? "" : queueManagerName;
    }

    public String getBaseQueueManagerName() {
        return baseQueueManagerName;
    }
}
