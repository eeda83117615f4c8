package Model;

import java.io.Serializable;

/**
 * The message that invokes an action.
 */
public class Message implements Serializable
{
    static final long serialVersionUID = 1234554321L;
}
