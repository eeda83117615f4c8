/*
 * Writes collaboration definitions into a temporary repository, starts an engine on it, and checks
 * the results. Every defined collaboration with a loadable template must become active. The head
 * of a chain must be found from any member, including within a cycle. The collaboration with an
 * unknown template must be missing from the engine, with its name and template in the log.
 */
package Collaboration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.CxContext;
import PrineVel.CxVector;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import Server.Engine;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CollaborationStartTest {

    @TempDir
    static Path dir;

    /**
     * Each definition becomes <name>.collaboration in the temp folder, its lines joined by
     * newlines and ending in one.
     */
    static void define(String name, String... lines) throws Exception {
        Files.writeString(dir.resolve(name + ".collaboration"), String.join("\n", lines) + "\n");
    }

    @Test
    void groupsAreActivatedByTheirHeadAndAMissingTemplateIsLogged() throws Exception {
        // The sample repository's .txt files go into the same folder the engine reads as its
        // repository.
        for (Path spec : Files.newDirectoryStream(Path.of("samples/repository"), "*.txt")) {
            Files.copy(spec, dir.resolve(spec.getFileName()));
        }
        String template = "template = UserCollaborations.CompanyNameUpper";
        // A's To port names B, so A heads the chain A, B. C points only outside. X and Y point at
        // each other.
        define("A", template, "port.From = Customer External", "port.To = Customer B");
        define("B", template, "port.In = Customer");
        define("C", template, "port.From = Customer External");
        define("Lost", "template = nosuch.Template", "port.From = Customer External");
        define("X", template, "port.ToY = Customer Y");
        define("Y", template, "port.ToX = Customer X");
        Path log = dir.resolve("log.txt");
        Path config = dir.resolve("test.cfg");
        // The config puts both the repository folder and the log file inside the temporary folder.
        Files.writeString(config, "REPOSITORY\nFOLDER == " + dir + "\nEND\nLOGGING\nLOG_FILE == " + log + "\nEND\n");
        CxContext.config.load(config.toString());
        Engine engine = new Engine();
        EngineGlobals.setEngine(engine);
        engine.startCollaborations();

        String[] names = {"A", "B", "C", "X", "Y"};
        for (String name : names) {
            CollaborationManager manager = engine.getCollaboration(name);
            // Activation can finish after startCollaborations returns, so each is polled up to 100
            // times at 50 ms, about five seconds.
            for (int tries = 0; tries < 100 && !manager.isActive(); tries++) {
                Thread.sleep(50);
            }
            assertTrue(manager.isActive(), name);
        }
        assertEquals("A", CollaborationGroup.identifyAHeadOfChain(new CxVector(), "B"));
        assertFalse(CollaborationGroup.identifyGroupCollaboration("C"));
        // a cycle has one head, whichever member the chain starts from
        assertEquals("X", CollaborationGroup.identifyAHeadOfChain(new CxVector(), "Y"));
        assertEquals("X", CollaborationGroup.identifyAHeadOfChain(new CxVector(), "X"));

        // The unloadable template leaves Lost unregistered, so only the log records it.
        assertThrows(CxEngineObjectNotFound.class, () -> engine.getCollaboration("Lost"));
        String logged = Files.readString(log);
        assertTrue(logged.contains("Lost") && logged.contains("nosuch.Template"), logged);
        assertTrue(logged.contains("Collaboration A is active"), logged);
    }
}
