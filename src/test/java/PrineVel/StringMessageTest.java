package PrineVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StringMessageTest {

    @Test
    void fieldsComeBackInOrderIncludingEmptyOnes() {
        StringMessage out = new StringMessage();
        out.appendField("Customer");
        out.appendField("");
        out.appendField("1.0.0");
        StringMessage in = new StringMessage(out.toString());
        assertEquals("Customer", in.nextToken());
        assertEquals("", in.nextToken());
        assertEquals("1.0.0", in.nextToken());
        assertFalse(in.hasMoreTokens());
        assertNull(in.nextToken());
    }

    @Test
    void measuringModeCountsWhatANormalMessageHolds() {
        StringMessage measure = new StringMessage(-1);
        StringMessage real = new StringMessage();
        for (String f : new String[] {"a", "bcd", ""}) {
            measure.appendField(f);
            real.appendField(f);
        }
        assertEquals(real.getMessageLength(), measure.getMessageLength());
        assertEquals("", measure.toString());
    }

    @Test
    void returnStatusTravelsWithItsOwnDelimiter() {
        ReturnStatusDescriptor rsd = new ReturnStatusDescriptor();
        rsd.setStatus(-1);
        String wire = rsd.toStringMessage().toString();
        ReturnStatusDescriptor back = new ReturnStatusDescriptor(new StringMessage(wire, "\u0004"));
        assertEquals(-1, back.getStatus());
        assertNull(back.getErrorString());
        rsd.setErrorString("failed");
        back.fromStringMessage(rsd.toStringMessage());
        assertEquals("failed", back.getErrorString());
    }
}
