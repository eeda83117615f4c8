package Model;

/**
 * A node of a scenario diagram, in the diagram (process) that holds it.
 * uid is the node's name in the diagram, made by setGraphicsId from the
 * graphics id.
 */
public class ModelNode extends ModelElement
{
    static final long serialVersionUID = 1234554321L;

    public ModelProcess parent;
    public int graphicsId;
    public String uid;

    public ModelNode(ModelProcess parent)
    {
        this.parent = parent;
    }
}
