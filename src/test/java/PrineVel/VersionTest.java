/*
 * Checks which connector framework versions count as compatible, how versions parse, compare and
 * print, and that an empty version list has no latest entry.
 */
package PrineVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.Exceptions.CxVersionFormatException;

import org.junit.jupiter.api.Test;

class VersionTest {

    @Test
    void frameworkAcceptsItsMajorVersionWithAnEqualOrNewerMinor() throws Exception {
        // Major 4 with minor 0 or above is accepted; 3.9.9 and 5.0.0 are not.
        assertTrue(ConnectorFrameworkVersion.compatibleVersion(new CxVersion("4.0.7")));
        assertTrue(ConnectorFrameworkVersion.compatibleVersion(new CxVersion(4, 2, 0)));
        assertFalse(ConnectorFrameworkVersion.compatibleVersion(new CxVersion(3, 9, 9)));
        assertFalse(ConnectorFrameworkVersion.compatibleVersion(new CxVersion(5, 0, 0)));
    }

    @Test
    void versionsOrderNumericallyAndRejectOtherForms() throws Exception {
        // Parts compare as numbers, so 10 beats 9, where a text comparison would put "1.10.0"
        // first.
        assertTrue(new CxVersion("1.10.0").compareTo(new CxVersion("1.9.3")) > 0);
        assertEquals(new CxVersion(1, 0, 0), new CxVersion("1.0.0"));
        assertEquals("2.3.4", new CxVersion("2.3.4").toString());
        // Exactly three numeric parts are required.
        assertThrows(CxVersionFormatException.class, () -> new CxVersion("1.0"));
        assertThrows(CxVersionFormatException.class, () -> new CxVersion("1.x.0"));
    }

    @Test
    void anEmptyVersionListHasNoLatestVersion() {
        assertNull(new BusObjVerList().find(CxVersion.LATESTVERSION));
    }
}
