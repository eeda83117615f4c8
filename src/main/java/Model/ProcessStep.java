package Model;

/**
 * A step of a scenario diagram that does work (an action).
 */
public class ProcessStep extends ModelNode
{
    static final long serialVersionUID = 1234554321L;

    public ProcessStep(ModelProcess parent)
    {
        super(parent);
    }
}
