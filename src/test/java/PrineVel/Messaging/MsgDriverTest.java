package PrineVel.Messaging;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.CxContext;
import PrineVel.Exceptions.MsgDrvException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MsgDriverTest {

    @TempDir
    Path dir;

    @Test
    void anUnknownMessagingTypeIsRefusedWith9000() throws Exception {
        Path config = dir.resolve("test.cfg");
        Files.writeString(config, "MESSAGING\nMESSAGING_TYPE == CARRIER_PIGEON\nEND\n");
        CxContext.config.load(config.toString());
        MsgDrvException e = assertThrows(MsgDrvException.class, () -> new MsgDriver().createSession("Conn"));
        assertTrue(e.getExceptionObject().getFormattedMsg().contains("[MsgID: 9000] 9000: CARRIER_PIGEON"),
                e.getExceptionObject().getFormattedMsg());
    }
}
