/*
 * Tests loading a sectioned configuration file through CxContext.config. ENVIRONMENT_PROPERTIES
 * entries become system properties with ${...} references expanded. JVM sections supply heap and
 * stack options, either globally or per connector. Missing keys, missing sections, malformed lines
 * and missing files raise CxConfigException. The file is written and loaded once in load, after
 * the two system properties it depends on are set.
 */
package PrineVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void load() throws Exception {
        // cxtest.root feeds the ${cxtest.root} reference, and cxtest.preset is set beforehand so
        // the test can show that the config value does not replace it.
        System.setProperty("cxtest.root", "/opt/cx");
        System.setProperty("cxtest.preset", "kept");
        File f = dir.resolve("server.cfg").toFile();
        // Keys and values are separated by ==; the bad file below uses a single = and is rejected.
        Files.writeString(f.toPath(), String.join("\n",
                "# test configuration",
                "ENVIRONMENT_PROPERTIES",
                "   cxtest.location == ${cxtest.root}/lib",
                "   cxtest.preset == fromConfig",
                "END",
                "",
                "JVM",
                "   MAX_HEAP_SIZE == 256m",
                "END",
                "JVM Conn1",
                "   MIN_HEAP_SIZE == 64m",
                "   MAX_NATIVE_STACK_SIZE == 1m",
                "END"));
        CxContext.config.load(f.getPath());
    }

    @Test
    void environmentPropertiesBecomeSystemPropertiesWithoutOverwriting() {
        CwEnvPropsConfig.setEnvProps();
        assertEquals("/opt/cx/lib", System.getProperty("cxtest.location"));
        assertEquals("kept", System.getProperty("cxtest.preset"));
    }

    @Test
    void jvmOptionsComeFromTheJvmSectionOrTheConnectorsOwn() {
        assertEquals("-mx256m", CwJVMConfig.getMaxHeapSizeParmStr(null));
        assertEquals("", CwJVMConfig.getMinHeapSizeParmStr(null));
        // Conn1's own section supplies the minimum heap and the native stack size, while its
        // maximum heap comes out as -mx128m, not the 256m from the plain JVM section.
        assertEquals("-ms64m", CwJVMConfig.getMinHeapSizeParmStr("Conn1"));
        assertEquals("-mx128m", CwJVMConfig.getMaxHeapSizeParmStr("Conn1"));
        assertEquals("-ss1m", CwJVMConfig.getMaxNativeStackSizeParmStr("Conn1"));
        // A connector with no section of its own gets an empty option string, not an error.
        assertEquals("", CwJVMConfig.getMaxJavaStackSizeParmStr("NoSuchConnector"));
    }

    @Test
    void missingKeysSectionsAndMalformedLinesAreConfigErrors() throws Exception {
        // The plain JVM section has only MAX_HEAP_SIZE, so asking it for MIN_HEAP_SIZE raises,
        // unlike the Parm helpers above, which return an empty string.
        assertThrows(CxConfigException.class, () -> CxContext.config.getAttrValue("JVM", "MIN_HEAP_SIZE"));
        assertThrows(CxConfigException.class, () -> CxContext.config.getAttrs("NOSUCH"));
        File bad = dir.resolve("bad.cfg").toFile();
        Files.writeString(bad.toPath(), "MESSAGING\n  MESSAGING_TYPE = MQ\nEND\n");
        assertThrows(CxConfigException.class, () -> CxContext.config.load(bad.getPath()));
        assertThrows(CxConfigException.class, () -> CxContext.config.load(dir.resolve("none.cfg").toString()));
    }
}
