/*
 * Tests the CORBA servants for business objects and arrays of them by calling them through a
 * second ORB, so each call goes over the wire as a remote client's would. startOrb picks a free
 * loopback port for the naming service and loads the sample specs with a CORBA section naming that
 * port. It then starts the server ORB and a client ORB, and stop shuts both down. Changes made
 * through client references are checked against the servant's own BusinessObject.
 */
package PrineVel.IdlBusinessObjectClasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.BusinessObject;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxVector;
import PrineVel.SampleSpecs;

import Server.OrbObjActivator;

import SydeFen.IAttributeBlankException;
import SydeFen.IAttributeNotSetException;
import SydeFen.IBusinessObject;
import SydeFen.IBusinessObjectArray;
import SydeFen.IBusinessObjectArrayHelper;
import SydeFen.IBusinessObjectHelper;
import SydeFen.ICxAccessError;
import SydeFen.IInvalidAttributeNameException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;

class IdlBusinessObjectTest {

    @TempDir
    static Path dir;

    static ORB clientOrb;

    @BeforeAll
    static void startOrb() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port, and the socket is closed at once so
        // the naming service can take it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        SampleSpecs.load(dir, "CORBA\nNAMING_PORT == " + port + "\nEND\n");
        CxCorbaConfig.initOrb();
        clientOrb = ORB.init(new String[0], null);
    }

    @AfterAll
    static void stop() {
        clientOrb.shutdown(true);
        CxCorbaConfig.getOrb().shutdown(true);
    }

    /** the servant's reference as a client in another ORB sees it */
    static org.omg.CORBA.Object client(org.omg.PortableServer.Servant servant) throws Exception {
        return clientOrb.string_to_object(CxCorbaConfig.getOrb().object_to_string(OrbObjActivator.registerObject(servant)));
    }

    @Test
    void clientFillsACustomerWithTwoAddresses() throws Exception {
        // The verb is passed in lower case and read back as Create.
        IdlBusinessObject servant = new IdlBusinessObject("Customer", "create");
        IBusinessObject customer = IBusinessObjectHelper.narrow(client(servant));
        assertEquals("Customer", customer.IgetName());
        assertEquals("Create", customer.IgetVerb());
        customer.IsetAttribute("CustomerId", "C-17");
        assertEquals("C-17", customer.IgetAttribute("CustomerId"));

        IBusinessObjectArray addresses = IBusinessObjectArrayHelper.narrow(client(new IdlBusinessObjectArray("Address")));
        for (int i = 1; i <= 2; i++) {
            IBusinessObject address = IBusinessObjectHelper.narrow(client(new IdlBusinessObject("Address", null)));
            // Values cross the wire as strings; on the servant side AddressId is stored as the
            // Integer 2, as checked below.
            address.IsetAttribute("AddressId", Integer.toString(i));
            addresses.IaddElement(address);
        }
        customer.IsetBusinessObjectArray("Addresses", addresses);
        IBusinessObjectArray back = customer.IgetBusinessObjectArray("Addresses");
        assertEquals(2, back.Isize());
        // Setting City on the element fetched back through the array changes the servant's own
        // nested address, which the check on content confirms.
        back.IgetElementAt(1).IsetAttribute("City", "Town 2");

        BusinessObject content = servant.getContent();
        BusinessObject second = (BusinessObject) ((CxVector) content.getAttrValue("Addresses")).get(1);
        assertEquals(Integer.valueOf(2), second.getAttrValue("AddressId"));
        assertEquals("Town 2", second.getAttrValue("City"));
    }

    @Test
    void mistakesRaiseTheirExceptionsOverTheWire() throws Exception {
        // An unknown spec name, and a verb the Customer spec does not allow, both fail already in
        // the constructor.
        assertThrows(ICxAccessError.class, () -> new IdlBusinessObject("Nope", null));
        assertThrows(ICxAccessError.class, () -> new IdlBusinessObject("Customer", "Delete"));
        IBusinessObject customer = IBusinessObjectHelper.narrow(client(new IdlBusinessObject("Customer", null)));
        // An attribute never set and one set to the empty string raise different exceptions, so an
        // empty value is treated as blank rather than as not set.
        assertThrows(IAttributeNotSetException.class, () -> customer.IgetAttribute("CustomerId"));
        customer.IsetAttribute("CompanyName", "");
        assertThrows(IAttributeBlankException.class, () -> customer.IgetAttribute("CompanyName"));
        assertTrue(assertThrows(IInvalidAttributeNameException.class, () -> customer.IgetAttribute("Nope"))
                .IerrorMessage.contains("Nope"));
        assertThrows(IInvalidAttributeNameException.class, () -> customer.IsetAttribute("Nope", "x"));
        // Addresses holds a list, so asking for it as a single business object is refused as an
        // invalid attribute name.
        assertThrows(IInvalidAttributeNameException.class, () -> customer.IgetBusinessObject("Addresses"));

        IBusinessObject address = IBusinessObjectHelper.narrow(client(new IdlBusinessObject("Address", null)));
        // "one" cannot be stored in the integer AddressId, an Address cannot join an array of
        // Item, and an empty array has no element 0.
        assertThrows(ICxAccessError.class, () -> address.IsetAttribute("AddressId", "one"));
        IBusinessObjectArray items = IBusinessObjectArrayHelper.narrow(client(new IdlBusinessObjectArray("Item")));
        assertThrows(ICxAccessError.class, () -> items.IaddElement(address));
        assertThrows(ICxAccessError.class, () -> items.IgetElementAt(0));
    }
}
