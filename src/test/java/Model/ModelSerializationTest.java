/*
 * Sends model objects through Java serialization with the write and read helpers and checks what
 * comes back: child objects pointing to their owners again, uids built from a node's kind and
 * graphics id, and a refusal of a stream holding a newer object version than the class reads.
 */
package Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import JallaLin.XMLBaseProcessor;
import JallaLin.XMLProcessorFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class ModelSerializationTest {

    static byte[] write(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return bytes.toByteArray();
    }

    static Object read(byte[] bytes) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }

    @Test
    void actionAndGuardedTransitionReadBackWithTheirChildren() throws Exception {
        ModelProcess process = new ModelProcess();
        Action action = new Action(process);
        action.setGraphicsId(7);
        action.setCodeFragment("x.setId(\"A1\");");
        Action back = (Action) read(write(action));
        assertEquals("x.setId(\"A1\");", back.getCodeFragment());
        // After reading, the action's implementation points back to the read action, not to the
        // one written.
        assertSame(back, back.getImplementation().getParent());
        // The uid joins the node's kind and its graphics id 7.
        assertEquals("Action_7", back.uid);

        // a transition read from its XML form under a processor holding the diagram
        XMLBaseProcessor diagram = new XMLBaseProcessor(
            new XMLProcessorFactory(new String[] {"Transition"}, new String[] {"XMLModelTransitionLink"}));
        // Transition elements map to XMLModelTransitionLink, looked up in the
        // JallaLin.XMLReposEntities package, and the process as delegate receives the parsed
        // transition.
        diagram.initializeNodeProcessorFactory("JallaLin.XMLReposEntities.");
        diagram.setDelegate(process);
        // The &gt; entity is decoded, so the guard reads total > 10.
        diagram.parse(new StringReader("<Transition><GuardCondition>total &gt; 10</GuardCondition></Transition>"));
        ModelProcess processBack = (ModelProcess) read(write(process));
        Transition transition = (Transition) processBack.getTransitions().elementAt(0);
        assertEquals("total > 10", transition.getGuardCondition());
        assertEquals("total > 10", transition.getGuard().getConditionExpression());
        // The guard read back belongs to the transition read back.
        assertSame(transition, transition.getGuard().getOwner());
    }

    @Test
    void nodesNameThemselvesByKindAndGraphicsId() {
        ModelProcess process = new ModelProcess();
        Activity activity = new Activity(process, new ModelProcess());
        Fork fork = new Fork(process);
        FailureEnd end = new FailureEnd(process);
        activity.setGraphicsId(7);
        fork.setGraphicsId(7);
        end.setGraphicsId(7);
        // Each kind has its own prefix: an Activity is SubDiagram, a Fork is Split, a FailureEnd
        // is EndFailure.
        assertEquals("SubDiagram_7 Split_7 EndFailure_7", activity.uid + " " + fork.uid + " " + end.uid);
    }

    @Test
    void aNewerObjectVersionInTheStreamIsRefused() throws Exception {
        byte[] bytes = write(new FailureEnd(new ModelProcess()));
        // the last block of data is FailureEnd's own: its object version, 1
        byte[] version = {0x77, 4, 0, 0, 0, 1};
        // The loop has no break, so at ends on the last match, the FailureEnd's block of 4 data
        // bytes holding the int 1.
        int at = -1;
        for (int i = 0; i + version.length <= bytes.length; i++) {
            if (java.util.Arrays.equals(bytes, i, i + version.length, version, 0, version.length)) {
                at = i;
            }
        }
        // Byte at + 5 is the low byte of that big-endian int, so the stored version becomes 2.
        bytes[at + 5] = 2;
        assertThrows(IOException.class, () -> read(bytes));
    }
}
