package Model;

/**
 * A node that holds a diagram of its own (its body).
 */
public class ModelCompositeNode extends ModelNode
{
    static final long serialVersionUID = 1234554321L;

    public ModelProcess body;

    public ModelCompositeNode(ModelProcess parent)
    {
        super(parent);
    }

    public ModelCompositeNode(ModelProcess parent, ModelProcess body)
    {
        super(parent);
        this.body = body;
    }
}
