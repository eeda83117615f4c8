package PrineVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.Exceptions.BusObjInvalidVerbException;
import PrineVel.Exceptions.BusObjSpecNameNotFoundException;
import PrineVel.Exceptions.CxObjectInvalidAttrException;
import PrineVel.Exceptions.CxObjectNoSuchAttributeException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BusinessObjectTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void specs() throws Exception {
        SampleSpecs.load(dir, "");
    }

    @Test
    void customerWithTwoAddressesReadsBackFromItsStringMessageForm() throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        String dump = customer.dump();
        assertTrue(dump.contains("Verb: Create") && dump.contains("CompanyName, String, CxBlank")
                && dump.contains("Street, String, CxIgnore") && dump.contains("City, String, Town 2"), dump);
        BusinessObject back = new BusinessObject(new StringMessage(customer.toStringMessage().toString(), true));
        assertEquals(dump, back.dump());
        assertTrue(back.isBlank("CompanyName") && back.isIgnore("ObjectEventId"));
        assertEquals(Integer.valueOf(2), ((BusinessObject) ((CxVector) back.getAttrValue("Addresses")).get(1)).getAttrValue("AddressId"));
    }

    @Test
    void serializerShipsTheSpecsAndInsertsThoseAbsent() throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        String shipped = BusObjAndSpecSerializer.serialize(customer);
        String parentAndKeys = BusObjAndSpecSerializer.serializeParentSpecAndKeys(customer);
        BusObjSpec customerSpec = CxContext.getSpecDir().find("Customer", CxVersion.LATESTVERSION);
        BusObjSpec addressSpec = CxContext.getSpecDir().find("Address", CxVersion.LATESTVERSION);
        CxContext.getSpecDir().delete("Customer");
        CxContext.getSpecDir().delete("Address");
        try {
            BusinessObject back = BusObjAndSpecSerializer.deSerialize(shipped);
            assertEquals(customer.dump(), back.dump());
            assertEquals(addressSpec.toStringMessage().toString(),
                    CxContext.getSpecDir().find("Address", CxVersion.LATESTVERSION).toStringMessage().toString());

            CxContext.getSpecDir().delete("Customer");
            BusinessObject keys = BusObjAndSpecSerializer.deSerializeParentSpecAndKeys(parentAndKeys);
            assertEquals("CustomerId=C-17", keys.getPrintableKeys());
            assertEquals("Create", keys.getVerb());
            assertTrue(keys.isIgnore("Addresses") && keys.isIgnore("CompanyName"));
            assertEquals(customer, keys);
        } finally {
            CxContext.getSpecDir().delete("Customer");
            CxContext.getSpecDir().delete("Address");
            CxContext.getSpecDir().insert(customerSpec);
            CxContext.getSpecDir().insert(addressSpec);
        }
    }

    @Test
    void cloneAndCopyAreDeepAndEqualityIsNameAndKeys() throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        BusinessObject clone = (BusinessObject) customer.clone();
        ((BusinessObject) ((CxVector) clone.getAttrValue("Addresses")).get(0)).setAttrValue("City", "Elsewhere");
        clone.setAttrValue("CompanyName", "Other");
        assertTrue(customer.dump().contains("Town 1") && !customer.dump().contains("Elsewhere"));
        assertEquals(customer, clone);
        assertEquals(customer.hashCode(), clone.hashCode());

        BusinessObject target = new BusinessObject("Item");
        clone.copy(target);
        assertEquals(clone.dump(), target.dump());
        target.setAttrValue("CustomerId", "C-18");
        assertNotEquals(customer, target);
    }

    @Test
    void objectEventIdsAndFlowContext() throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        customer.setObjectEventIds(new Object());
        Object first = customer.getAttrValue("ObjectEventId");
        customer.setObjectEventIds(new Object());
        assertNotEquals(first, customer.getAttrValue("ObjectEventId"));

        customer.updateFlowExecContext("admin", "Access", null);
        assertEquals("CustomerId=C-17", customer.getFlowContext().getKey());
        assertEquals(3, customer.getFlowContext().getTraceLevel());
        assertEquals(customer.getFlowContext(), CxContext.getFlowContext());
        CxContext.unsetFlowContext();
        assertNull(CxContext.getFlowContext());
    }

    @Test
    void settingTheVerbRenewsTheStringifiedLength() throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        int created = customer.getStringifiedLength();
        customer.setVerb("Retrieve");
        assertEquals(created + "Retrieve".length() - "Create".length(), customer.getStringifiedLength());
    }

    @Test
    void mistakesRaiseTheirExceptions() throws Exception {
        assertThrows(BusObjSpecNameNotFoundException.class, () -> new BusinessObject("Nope"));
        BusinessObject customer = new BusinessObject("Customer");
        assertThrows(CxObjectNoSuchAttributeException.class, () -> customer.setAttrValue("Nope", "x"));
        assertThrows(CxObjectNoSuchAttributeException.class, () -> customer.getAttrValue(9));
        assertThrows(CxObjectInvalidAttrException.class, () -> customer.setAttrValue("CustomerId", Integer.valueOf(1)));
        assertThrows(CxObjectInvalidAttrException.class, () -> customer.setAttrValue("Addresses", new BusinessObject("Address")));
        CxVector items = new CxVector();
        items.add(new BusinessObject("Item"));
        assertThrows(CxObjectInvalidAttrException.class, () -> customer.setAttrValue("Addresses", items));
        assertThrows(BusObjInvalidVerbException.class, () -> customer.setVerb("Delete"));

        assertNull(BusObjAndSpecSerializer.deSerialize("NotBusObjAndSpec\u0004x"));
        assertTrue(Files.readString(SampleSpecs.log).contains("17111"));
    }
}
