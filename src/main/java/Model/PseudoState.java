package Model;

/**
 * A node of a scenario diagram that only steers the flow (splits, ends).
 */
public class PseudoState extends ModelNode
{
    static final long serialVersionUID = 1234554321L;

    public PseudoState(ModelProcess parent)
    {
        super(parent);
    }
}
