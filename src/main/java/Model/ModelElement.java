package Model;

import java.io.Serializable;

/**
 * The base of the objects of a collaboration's scenario diagram. Each object
 * writes its own object version ahead of its fields; the version that this
 * code writes and reads without change is the current one.
 */
public class ModelElement implements Serializable
{
    static final long serialVersionUID = 1234554321L;

    private static final int CURRENT_VERSION = 1;

    public static int getCurrentVersion()
    {
        return CURRENT_VERSION;
    }
}
