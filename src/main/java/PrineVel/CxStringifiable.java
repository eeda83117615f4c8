package PrineVel;

/**
 * An object that can be written to and read from a StringMessage.
 */
public interface CxStringifiable {

    public StringMessage toStringMessage();

    public void toStringMessage(StringMessage msg);
}
