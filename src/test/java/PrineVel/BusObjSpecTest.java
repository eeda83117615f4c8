/*
 * Tests the business object spec pipeline. BusObjSpecGrammar parses the bracketed text form over a
 * SymbolLineReader. The resulting specs are stored in a directory and looked up by name and
 * version, converted to the string message form and back, and written to XSD files and read back.
 * ORDER and LINE are two related specs: ORDER holds a list of LINE objects, and most tests parse
 * them afresh with parse. The first test inserts them into the directory reached through
 * CxContext, not into a fresh one.
 */
package PrineVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.Exceptions.BusObjDuplicateSpecNameException;
import PrineVel.Grammar.BusObjSpecGrammar;
import PrineVel.Grammar.GrammarException;
import PrineVel.Grammar.SymbolLineReader;
import PrineVel.Translators.TranslatableBusObjSpec;
import PrineVel.xbom.bx.BusObjSpecXMLReader;
import PrineVel.xbom.bx.BusObjSpecXMLWriter;
import PrineVel.xbom.model.BusObjSchema;
import PrineVel.xbom.model.BusObjSpecAttribute;
import PrineVel.xbom.model.BusObjSpecVerb;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BusObjSpecTest {

    /**
     * ORDER declares three attributes (an integer key, a list of OrderLine at version 1.0.0 with
     * cardinality n, and ObjectEventId) and two verbs. Each block closes with [End], and one last
     * [End] closes the definition.
     */
    static final String ORDER = """
            [BusinessObjectDefinition]
            Name = Order
            Version = 1.0.0
            AppSpecificInfo = table=ORDERS
            [Attribute]
            Name = OrderId
            Type = Integer
            IsKey = true
            IsRequired = true
            DefaultValue = 0
            Comments = the key
            [End]
            [Attribute]
            Name = Lines
            Type = OrderLine
            Cardinality = n
            ContainedObjectVersion = 1.0.0
            IsRequiredServerBound = true
            AppSpecificInfo = BenchNumContainedObjs=3
            [End]
            [Attribute]
            Name = ObjectEventId
            Type = String
            [End]
            [Verb]
            Name = Create
            AppSpecificInfo = insert
            [End]
            [Verb]
            Name = Delete
            AppSpecificInfo = delete
            [End]
            [End]
            """;

    /**
     * LINE has an integer-free key Item with a length limit, a Date and an Integer attribute, and
     * a single Create verb, which is the only verb the other tests may set on an OrderLine.
     */
    static final String LINE = """
            [BusinessObjectDefinition]
            Name = OrderLine
            Version = 1.0.0
            [Attribute]
            Name = Item
            Type = String
            MaxLength = 40
            IsKey = true
            IsRequired = true
            [End]
            [Attribute]
            Name = Shipped
            Type = Date
            [End]
            [Attribute]
            Name = Quantity
            Type = Integer
            [End]
            [Verb]
            Name = Create
            AppSpecificInfo = insert
            [End]
            [End]
            """;

    /**
     * Parse must run before getParsedBoSpec; the result is used as a BusObjSpec elsewhere in this
     * class.
     */
    static TranslatableBusObjSpec parse(String text) throws GrammarException {
        BusObjSpecGrammar grammar = new BusObjSpecGrammar(new SymbolLineReader(new StringReader(text)));
        grammar.Parse();
        return grammar.getParsedBoSpec();
    }

    @Test
    void textFormParsesIntoSpecsWithTheirFieldsAndVerbs() throws Exception {
        CxContext.getSpecDir().insert(parse(ORDER));
        CxContext.getSpecDir().insert(parse(LINE));
        // Order is looked up by its exact version 1.0.0, while OrderLine below is found with
        // LATESTVERSION.
        BusObjSpec order = CxContext.getSpecDir().find("Order", new CxVersion("1.0.0"));

        assertEquals("table=ORDERS", order.getDefinition().getAppSpecInfo());
        assertEquals(3, order.getAttributeCount());
        // Attribute indexes follow declaration order in ORDER: 0 is OrderId, 1 is Lines, 2 is
        // ObjectEventId.
        CxObjectAttr lines = order.getAttribute(1);
        assertTrue(lines.isObjectType());
        assertEquals("OrderLine", lines.getTypeName());
        // getAppText returns the attribute's AppSpecificInfo value exactly as written in the text
        // form.
        assertEquals("BenchNumContainedObjs=3", lines.getAppText());
        BusObjSpecAttribute l = lines.getSpecAttribute();
        assertEquals("n", l.getCardinality());
        assertEquals("1.0.0", l.getChildBOVersion());
        assertTrue(l.isRequiredServerBound());
        BusObjSpecAttribute id = order.getAttribute(0).getSpecAttribute();
        assertTrue(id.isKey() && id.isRequired());
        assertEquals(BusObjSpecAttribute.TYPE_INTEGER, id.getTypeId());
        assertEquals("0", id.getDefaultValue());
        assertEquals("the key", id.getComments());
        // ObjectEventId has only a Name and a String type in ORDER, yet it is reported as the
        // object event id attribute.
        assertTrue(order.getAttribute(2).isObjectEventIdAttr());
        // getVerb returns a wider type, so the result is cast to BusObjSpecVerb to reach the
        // verb's AppSpecificInfo.
        assertEquals("delete", ((BusObjSpecVerb) order.getDefinition().getVerb("Delete")).getAppSpecInfo());

        CxObjectAttr item = CxContext.getSpecDir().find("OrderLine", CxVersion.LATESTVERSION).getAttribute(0);
        // MaxLength = 40 in the text comes back as the int 40 on the attribute.
        assertEquals(40, item.getMaxLength());
        assertTrue(item.isKeyAttr() && item.isRequiredAttr());
    }

    @Test
    void textWithoutEndOrWithoutAttributeIsAGrammarError() {
        // Four malformed variants of LINE: the final [End] cut off, the first attribute's [End]
        // removed, every attribute removed (the text jumps from the header straight to [Verb]),
        // and a Name line with no value.
        assertThrows(GrammarException.class, () -> parse(LINE.substring(0, LINE.lastIndexOf("[End]"))));
        assertThrows(GrammarException.class, () -> parse(LINE.replaceFirst("\\[End\\]\\n", "")));
        assertThrows(GrammarException.class, () -> parse(LINE.substring(0, LINE.indexOf("[Attribute]"))
                + LINE.substring(LINE.indexOf("[Verb]"))));
        assertThrows(GrammarException.class, () -> parse(LINE.replace("Name = Item", "Name =")));
    }

    @Test
    void readerLooksAheadPastALineLongerThanItsMark() throws Exception {
        String longLine = "AppSpecificInfo = " + "x".repeat(300);
        // The second argument, 64, is far shorter than the 300-character value line. ready() must
        // look past the empty and whitespace-only lines, and readLine must still return the long
        // line whole.
        SymbolLineReader reader = new SymbolLineReader(new StringReader("\n  \n" + longLine + "\nName = Next\n"), 64);

        assertTrue(reader.ready());
        assertEquals(longLine, reader.readLine());
        assertEquals("Name = Next", reader.readLine());
        // Once the last line has been read, ready() reports false.
        assertFalse(reader.ready());
    }

    @Test
    void specGoesToTheStreamFormAndBackUnchanged() throws Exception {
        BusObjSpec spec = parse(ORDER);
        // The spec built from the stream text must equal the original and give the same text
        // again, so the conversion holds in both directions.
        String stream = spec.toStringMessage().toString();

        BusObjSpec back = new BusObjSpec(new StringMessage(stream));

        assertEquals(spec, back);
        assertEquals(stream, back.toStringMessage().toString());
    }

    @Test
    void directoryKeepsVersionsApartAndRefusesADuplicate() throws Exception {
        // A separate directory instance is used here, so the two OrderLine versions stay out of
        // the one in CxContext.
        BusObjSpecDirectory dir = new BusObjSpecDirectory();
        // "1.0.0" appears only on the Version line of LINE, so this yields the same spec at
        // version 1.2.0.
        BusObjSpec newer = parse(LINE.replace("1.0.0", "1.2.0"));
        BusObjSpec older = parse(LINE);
        dir.insert(newer);
        dir.insert(older);

        // LATESTVERSION picks 1.2.0 even though 1.0.0 was inserted after it. An unknown version or
        // name gives null rather than an exception.
        assertSame(newer, dir.find("OrderLine", CxVersion.LATESTVERSION));
        assertSame(older, dir.find("OrderLine", new CxVersion("1.0.0")));
        assertNull(dir.find("OrderLine", new CxVersion("2.0.0")));
        assertNull(dir.find("Order", CxVersion.LATESTVERSION));
        // The same name and version is refused the second time, even though it comes from a new
        // parse.
        assertThrows(BusObjDuplicateSpecNameException.class, () -> dir.insert(parse(LINE)));
    }

    @Test
    void specWithAChildGoesToXsdAndBackWithEveryFieldEqual(@TempDir Path dir) throws Exception {
        BusObjSpec order = parse(ORDER);
        BusObjSpec line = parse(LINE);
        BusObjSchema schema = new BusObjSchema();
        // Both definitions go into one schema so that the Order file can refer to OrderLine, whose
        // file is written into the same folder.
        schema.addBusObjSpecDefinition(order.getDefinition());
        schema.addBusObjSpecDefinition(line.getDefinition());
        for (String name : new String[] {"Order", "OrderLine"}) {
            try (Writer w = new FileWriter(dir.resolve(name + ".xsd").toFile())) {
                new BusObjSpecXMLWriter(schema).write(name, w, true);
            }
        }
        File orderXsd = dir.resolve("Order.xsd").toFile();
        // Splitting on "<xs:import " gives one more piece than there are matches, so subtracting
        // one counts the imports: Order.xsd must contain exactly one. Compiling it as a W3C XML
        // Schema must then succeed.
        assertEquals(1, Files.readString(orderXsd.toPath()).split("<xs:import ").length - 1);
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(orderXsd);

        BusObjSpecXMLReader reader = new BusObjSpecXMLReader();
        // Only Order.xsd is passed to the reader, yet the OrderLine definition is expected from it
        // as well.
        reader.read(orderXsd.getPath());

        // The full string message text is compared rather than the objects, so app info,
        // cardinality, defaults and comments must all survive the trip.
        assertEquals(order.toStringMessage().toString(),
                new BusObjSpec(reader.getBusObjSpecDefinition("Order")).toStringMessage().toString());
        assertEquals(line.toStringMessage().toString(),
                new BusObjSpec(reader.getBusObjSpecDefinition("OrderLine")).toStringMessage().toString());
    }

    @Test
    void xsdWithTheSchemaNamespaceAsDefaultReadsTheSame(@TempDir Path dir) throws Exception {
        BusObjSpec order = parse(ORDER);
        BusObjSchema schema = new BusObjSchema();
        schema.addBusObjSpecDefinition(order.getDefinition());
        schema.addBusObjSpecDefinition(parse(LINE).getDefinition());
        for (String name : new String[] {"Order", "OrderLine"}) {
            StringWriter w = new StringWriter();
            new BusObjSpecXMLWriter(schema).write(name, w, true);
            // Making the schema namespace the default removes every xs: prefix, including the ones
            // inside attribute values such as type references, so the reader must not rely on the
            // prefix.
            Files.writeString(dir.resolve(name + ".xsd"), w.toString().replace("xmlns:xs=", "xmlns=").replace("xs:", ""));
        }

        BusObjSpecXMLReader reader = new BusObjSpecXMLReader();
        reader.read(dir.resolve("Order.xsd").toString());

        assertEquals(order.toStringMessage().toString(),
                new BusObjSpec(reader.getBusObjSpecDefinition("Order")).toStringMessage().toString());
    }
}
