package Model;

import java.util.Vector;

/**
 * A scenario diagram (or a sub-diagram's body). It keeps the transitions
 * made in it.
 */
public class ModelProcess extends ModelElement
{
    static final long serialVersionUID = 1234554321L;

    private Vector transitions = new Vector();

    public Vector getTransitions()
    {
        return transitions;
    }

    void addTransition(Transition transition)
    {
        transitions.addElement(transition);
    }
}
