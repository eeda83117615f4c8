/*
 * Tests that a request waiting its turn in an InstanceQueue leaves the queue and raises
 * EventSequencingException when its thread is interrupted. Both items carry a sample customer, and
 * the first is sequenced and left unfinished, so the second call blocks in the waiter thread.
 */
package PrineVel.EventSequencing;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.DeliveryItem;
import PrineVel.Exceptions.EventSequencingException;
import PrineVel.SampleSpecs;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstanceQueueTest {

    @TempDir
    static Path dir;

    @Test
    void anInterruptedWaitLeavesTheQueueAndRaises() throws Exception {
        SampleSpecs.load(dir, "");
        InstanceQueue queue = new InstanceQueue("joe");
        DeliveryItem first = new DeliveryItem();
        first.setContent(SampleSpecs.customer());
        DeliveryItem second = new DeliveryItem();
        second.setContent(SampleSpecs.customer());
        queue.sequenceRequest(first, true);

        AtomicReference<Throwable> raised = new AtomicReference<>();
        Thread waiter = new Thread(() -> {
            try {
                queue.sequenceRequest(second, true);
            } catch (Throwable t) {
                raised.set(t);
            }
        });
        waiter.start();
        // The sleep gives the waiter time to block inside sequenceRequest before it is
        // interrupted.
        Thread.sleep(200);
        waiter.interrupt();
        waiter.join(5000);
        assertTrue(raised.get() instanceof EventSequencingException, String.valueOf(raised.get()));
        // finishRequest returns null for the abandoned item, showing it was removed, while the
        // first item is still held and comes back as itself.
        assertNull(queue.finishRequest(second));
        assertSame(first, queue.finishRequest(first));
    }
}
