/*
 * Loads the sample specs into a temporary folder and adds two data-handler config specs. The tests
 * then check round trips through the CwXML and CwBO message formats and how DataHandler picks a
 * handler class for a MIME type.
 */
package com.valredor.DataHandlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.Grammar.BusObjSpecGrammar;
import PrineVel.Grammar.SymbolLineReader;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.StandaloneMessageFormatter;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.SampleSpecs;
import PrineVel.StringMessage;

import com.valredor.DataHandlers.text.cwxml;

import java.io.StringReader;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CwXMLDataHandlerTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void specs() throws Exception {
        SampleSpecs.load(dir, "");
        // The text_cwxml attribute links the default config to the MO_DataHandler_CwXML spec,
        // whose ClassName default is the cwxml class; the MIME test reads that option back.
        insert("MO_DataHandler_Default", "[Attribute]\nName = text_cwxml\nType = MO_DataHandler_CwXML\n[End]\n"
                + "[Attribute]\nName = ObjectEventId\nType = String\n[End]\n");
        insert("MO_DataHandler_CwXML", "[Attribute]\nName = ClassName\nType = String\n"
                + "DefaultValue = com.valredor.DataHandlers.text.cwxml\n[End]\n"
                + "[Attribute]\nName = ObjectEventId\nType = String\n[End]\n");
    }

    /**
     * Wraps the attribute text in a version 1.0.0 definition with one Retrieve verb, parses it and
     * adds it to the spec directory shared by the whole JVM.
     */
    static void insert(String name, String attributes) throws Exception {
        BusObjSpecGrammar grammar = new BusObjSpecGrammar(new SymbolLineReader(new StringReader(
                "[BusinessObjectDefinition]\nName = " + name + "\nVersion = 1.0.0\n" + attributes
                + "[Verb]\nName = Retrieve\n[End]\n[End]\n")));
        grammar.Parse();
        CxContext.getSpecDir().insert(grammar.getParsedBoSpec());
    }

    @Test
    void cwXmlFormatterWritesTheXmlAndReadsTheObjectBack() throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        StandaloneMessageFormatter formatter = new StandaloneMessageFormatter(new String[] {"CwXML"});
        String xml = formatter.convertBOtoString(new BusObjMsgObject(customer, "ConsumeSync"), "CwXML");
        // The sample Customer is written with its empty CompanyName as an empty tag, its Addresses
        // array with a size attribute, child fields prefixed with the child type, and no Street
        // tag.
        assertTrue(xml.contains("<CustomerId>C-17</CustomerId>") && xml.contains("<CompanyName/>")
                && xml.contains("<Addresses size=\"2\">") && xml.contains("<Address:City>Town 2</Address:City>")
                && !xml.contains("Street"), xml);
        BusinessObject back = formatter.convertStringToBO(xml, "CwXML", true).getBusinessObject();
        assertEquals(customer.dump(), back.dump());

        // On malformed input the formatter returns null when the last flag is false, while the
        // handler's getBO throws.
        assertNull(formatter.convertStringToBO("<Customer><CustomerId>", "CwXML", false));
        assertThrows(Exception.class, () -> new cwxml().getBO("<Customer><CustomerId>", null));
    }

    @Test
    void cwBoFormKeepsTagStatusAndReturnStatus() throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        // Built from the object's string form with tag "cookie-1"; the status -5 and return status
        // 2 must come back through CwBO.
        BusObjMsgObject msg = new BusObjMsgObject(customer.toStringMessage().toString(), "ConsumeSync", "cookie-1");
        msg.setStatus(-5);
        ReturnStatusDescriptor rsd = new ReturnStatusDescriptor();
        rsd.setStatus(2);
        rsd.setErrorString("partly done");
        msg.setReturnObj(rsd);
        StandaloneMessageFormatter formatter = new StandaloneMessageFormatter(new String[] {"CwBO"});
        BusObjMsgObject back = formatter.convertStringToBO(formatter.convertBOtoString(msg, "CwBO"), "CwBO", false);
        assertEquals("cookie-1", back.getTag());
        assertEquals("ConsumeSync", back.getMagicId());
        assertEquals(-5, back.getStatus());
        assertEquals(2, back.getReturnObj().getStatus());
        assertEquals("partly done", back.getReturnObj().getErrorString());
        assertEquals(customer.dump(), back.getBusinessObject().dump());
        assertEquals(false, back.isTranObj());
    }

    @Test
    void handlerIsCreatedForTheMimeTypeWithOrWithoutAConfigObject() throws Exception {
        // With no config object set, the handler is still made from the MIME type alone.
        assertTrue(DataHandler.createHandler(null, "text/cwxml", null) instanceof cwxml);
        DataHandler.setConfigMOName("MO_DataHandler_Default");
        try {
            DataHandler dh = DataHandler.createHandler(null, "text/cwxml", null);
            assertTrue(dh instanceof cwxml);
            assertEquals("com.valredor.DataHandlers.text.cwxml", dh.getOption("ClassName"));
            // An unknown MIME type raises ClassNotFoundException naming that type.
            ClassNotFoundException e = assertThrows(ClassNotFoundException.class,
                    () -> DataHandler.createHandler(null, "text/nosuch", null));
            assertTrue(e.getMessage().contains("text/nosuch"), e.getMessage());
        } finally {
            assertThrows(Exception.class, () -> DataHandler.setConfigMOName(null));
        }
    }
}
