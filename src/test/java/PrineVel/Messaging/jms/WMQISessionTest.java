/*
 * Tests that a WMQISession recovers from a failed first connect. createSession throws
 * TransportException while nothing listens on the chosen port, then succeeds once a broker has
 * started there. The session can then be stopped and created again. Both callback methods return
 * 0, since no message is sent.
 */
package PrineVel.Messaging.jms;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

/** The WMQI agent's session to its queue manager (an ActiveMQ broker over TCP/IP here). */
class WMQISessionTest {

    @Test
    void aSessionThatCouldNotReachTheQueueManagerOrWasStoppedConnectsWhenCreatedAgain() throws Exception {
        int port;
        // A free loopback port is found and released, so the first connect attempt meets no
        // listener.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        WMQISession session = new WMQISession();
        // The last two arguments give the host and port the session connects to, and the port is
        // the one the broker is started on below.
        session.setNames("DELIVERY", "REQUEST", "ADMININ", "ADMINOUT", "FAULT", "", "",
                "PrineVel.Messaging.jms.IBMMQSeriesFactory", "QM1", "Files", "WMQI", "agent", "", 1, "CwXML",
                "localhost", "", port);
        SyncDriverCallback callback = new SyncDriverCallback() {
            public int receiverCallback(BusObjMsgObject msg) {
                return 0;
            }

            public int receiverCallback(UntypedMsgObject msg) {
                return 0;
            }
        };
        // At this point no broker is listening, so creating the session must fail with
        // TransportException.
        assertThrows(TransportException.class, () -> session.createSession(callback));
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://localhost:" + port);
        broker.start();
        try {
            session.createSession(callback);
            assertNotNull(session.getConnection());
            // Creating the session again on the same object after stopSession must give a live
            // connection once more.
            session.stopSession();
            session.createSession(callback);
            assertNotNull(session.getConnection());
            session.stopSession();
        } finally {
            broker.stop();
        }
    }
}
