/*
 * Tests how MsgDriver creates sessions from the MESSAGING section of the loaded configuration. An
 * unknown type is refused with message 9000. With the MQSERIES type, sessions run over an
 * in-memory ActiveMQ broker. There the controller session's delivery is suspended, and an event
 * the agent session sends must reach the controller's callback only after resumeMessaging.
 */
package PrineVel.Messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.CxContext;
import PrineVel.Exceptions.MsgDrvException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.activemq.broker.BrokerService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MsgDriverTest {

    @TempDir
    Path dir;

    @Test
    void anUnknownMessagingTypeIsRefusedWith9000() throws Exception {
        Path config = dir.resolve("test.cfg");
        Files.writeString(config, "MESSAGING\nMESSAGING_TYPE == CARRIER_PIGEON\nEND\n");
        CxContext.config.load(config.toString());
        MsgDrvException e = assertThrows(MsgDrvException.class, () -> new MsgDriver().createSession("Conn"));
        assertTrue(e.getExceptionObject().getFormattedMsg().contains("[MsgID: 9000] 9000: CARRIER_PIGEON"),
                e.getExceptionObject().getFormattedMsg());
    }

    @Test
    void overMqTheConnectorsQueueHoldsEventsWhileDeliveryIsSuspended() throws Exception {
        int port;
        // A free loopback port is found and released, then the broker listens on it and the
        // configuration's PORT points there.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        BrokerService broker = new BrokerService();
        // Without persistence and JMX, the broker writes nothing to disk and opens no management
        // connection.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://localhost:" + port);
        broker.start();
        try {
            Path config = dir.resolve("mq.cfg");
            Files.writeString(config, "MESSAGING\nMESSAGING_TYPE == MQSERIES\nPORT == " + port + "\nEND\n");
            CxContext.config.load(config.toString());
            List<String> received = new CopyOnWriteArrayList<>();
            // Messaging is suspended before subscribing, so the event cannot be delivered even
            // briefly once the subscription exists.
            DataCommSession controller = new MsgDriver().createSession("Conn", MsgDriver.getWIPStorageType(), 0);
            controller.suspendMessaging();
            controller.subscribe("Conn", new ReceiverCallback() {
                public void receiverCallback(BusObjMsgObject msg) {
                    received.add((String) msg.getMsg());
                }

                public void receiverCallback(UntypedMsgObject msg) {
                }
            });
            // The agent session publishes to Conn, the name the controller subscribed to.
            DataCommSession agent = new MsgDriver().createSession("ConnAgent");
            agent.publish("Conn");
            agent.send(new BusObjMsgObject("an event", "SubscriptionDelivery"));
            // Half a second gives a delivery that suspension failed to stop time to show up.
            Thread.sleep(500);
            assertTrue(received.isEmpty());
            controller.resumeMessaging();
            // Polls at most 50 times, 100 ms apart (about five seconds), and stops as soon as
            // anything arrives.
            for (int i = 0; i < 50 && received.isEmpty(); i++) {
                Thread.sleep(100);
            }
            // Exactly one entry is expected, so the held event is delivered once after resuming,
            // not twice.
            assertEquals(List.of("an event"), received);
        } finally {
            broker.stop();
        }
    }
}
