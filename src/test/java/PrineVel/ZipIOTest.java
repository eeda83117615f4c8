/*
 * Writes a text entry and a binary entry into one ZIP stream, reads them back in order, and checks
 * the single-entry compress and uncompress helpers.
 */
package PrineVel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ZipIOTest {

    @Test
    void severalEntriesComeBackTextAndBinaryAlike() throws Exception {
        byte[] text = "[BusinessObjectDefinition]\nName = Customer\n".getBytes("UTF-8");
        // Every byte value from 0 to 255, so the check covers bytes that are not text.
        byte[] binary = new byte[256];
        for (int i = 0; i < binary.length; i++) {
            binary[i] = (byte) i;
        }
        ZipIO out = new ZipIO();
        out.compressEntity("Customer.txt", text);
        out.compressEntity("image.bin", binary);

        ZipIO in = new ZipIO(out.getcompressedData());
        assertTrue(in.hasMoreEntry());
        assertArrayEquals(text, in.nextEntry());
        assertTrue(in.hasMoreEntry());
        assertArrayEquals(binary, in.nextEntry());
        // After the second entry none is left.
        assertFalse(in.hasMoreEntry());

        assertArrayEquals(binary, ZipIO.unCompress(ZipIO.compressData("one", binary)));
    }
}
