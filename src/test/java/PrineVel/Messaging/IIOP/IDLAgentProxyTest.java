/*
 * Checks that an IDLAgentProxy, made as an empty anonymous subclass and given an HTTP agent
 * handle, throws TransportException when asked to post a business object while its agent cannot be
 * reached.
 */
package PrineVel.Messaging.IIOP;

import static org.junit.jupiter.api.Assertions.assertThrows;

import PrineVel.Exceptions.TransportException;

import org.junit.jupiter.api.Test;

/** The controller's IIOP end of a connector's agent. */
class IDLAgentProxyTest {

    @Test
    void postingABusinessObjectWhileTheAgentIsNotReachedThrows() {
        IDLAgentProxy proxy = new IDLAgentProxy() {
        };
        proxy.createAgentHandleForHTTP();
        assertThrows(TransportException.class, () -> proxy.postBusObj("a business object", "CwBO", "Create"));
    }
}
