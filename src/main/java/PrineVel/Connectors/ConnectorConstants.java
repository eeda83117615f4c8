package PrineVel.Connectors;

/**
 * Markers and codes shared by connectors, their agents and the server.
 */
public class ConnectorConstants {

    /** stands for a null value on the wire */
    public static final String CW_NULL_STRING = "CxNull";

    /** stands for an empty string on the wire */
    public static final String CW_EMPTY_STRING = "CxBlank";

    private static final String[] TRANSPORTS = {"IDL", "HTTP", "HTTPS", "MQ", "JMS"};

    /**
     * @param transport the delivery transport code (1 IDL ... 5 JMS)
     */
    public static String getTransportString(int transport) {
        if (transport < 1 || transport > TRANSPORTS.length) {
            return "UNKNOWN(" + transport + ")";
        }
        return TRANSPORTS[transport - 1];
    }
}
