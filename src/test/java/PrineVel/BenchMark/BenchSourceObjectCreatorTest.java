/*
 * Loads the sample specs, adds a BenchOrder definition to the repository folder, and checks that
 * the creator fills each attribute of a benchmark type to its size, numbers key values from one
 * call to the next, and refuses types the benchmark does not list.
 */
package PrineVel.BenchMark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.BusinessObject;
import PrineVel.CxVector;
import PrineVel.Exceptions.InvalidBenchBOException;
import PrineVel.SampleSpecs;

import Server.Repository;
import Server.RepositoryServices.ReposBenchBusObj;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BenchSourceObjectCreatorTest {

    @TempDir
    Path dir;

    @Test
    void objectsOfTheBenchmarksTypesAreFilledToTheirSizesOthersAreRefused() throws Exception {
        SampleSpecs.load(dir, "");
        // OrderId has a MaxLength of 10, Note has none, and Lines holds several Address children,
        // three by its AppSpecificInfo.
        Files.writeString(dir.resolve("repos/BenchOrder.txt"), "[BusinessObjectDefinition]\nName = BenchOrder\n"
            + "Version = 1.0.0\n[Attribute]\nName = OrderId\nType = String\nMaxLength = 10\nIsKey = true\n[End]\n"
            + "[Attribute]\nName = Note\nType = String\n[End]\n[Attribute]\nName = Lines\nType = Address\n"
            + "Cardinality = n\nAppSpecificInfo = BenchNumContainedObjs=3\n[End]\n[Verb]\nName = Create\n[End]\n[End]\n");
        // The repository is built only after the BenchOrder file is written, so that it reads the
        // new definition.
        new Repository();
        CxVector types = new CxVector();
        types.add(new ReposBenchBusObj("BenchOrder", "Create, Update"));
        BenchSourceObjectCreator creator = new BenchSourceObjectCreator(types);

        BusinessObject first = creator.getBusinessObject("BenchOrder");
        // The key starts with the object's count, 1, padded with x to its MaxLength of 10; the
        // next object's key starts with 2.
        assertEquals("1xxxxxxxxx", first.getAttrValue("OrderId"));
        // A string without a MaxLength is filled to 255 characters.
        assertEquals(255, ((String) first.getAttrValue("Note")).length());
        CxVector lines = (CxVector) first.getAttrValue("Lines");
        assertEquals(3, lines.size());
        assertEquals(40, ((String) ((BusinessObject) lines.get(0)).getAttrValue("City")).length());
        assertTrue(((String) creator.getBusinessObject("BenchOrder").getAttrValue("OrderId")).startsWith("2"));
        // Customer exists in the repository but is not a benchmark type, so the creator refuses
        // it.
        assertThrows(InvalidBenchBOException.class, () -> creator.getBusinessObject("Customer"));
        // The verb list is split at commas with the spaces trimmed.
        assertEquals(List.of("Create", "Update"), Collections.list(BenchmarkUtil.parseVerbs("Create, Update")));
    }
}
