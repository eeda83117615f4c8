package PrineVel.Connectors;

/**
 * Markers and codes shared by connectors, their agents and the server.
 */
public class ConnectorConstants {

    /** stands for a null value on the wire */
    public static final String CW_NULL_STRING = "CxNull";

    /** stands for an empty string on the wire */
    public static final String CW_EMPTY_STRING = "CxBlank";

    private static final String[] TRANSPORTS = {"IDL", "HTTP", "HTTPS", "JMS", "MQ"};

    /**
     * @param transport the delivery transport code (1 IDL ... 4 JMS, 5 MQ: WMQI)
     */
    public static String getTransportString(int transport) {
        if (transport < 1 || transport > TRANSPORTS.length) {
            return "UNKNOWN(" + transport + ")";
        }
        return TRANSPORTS[transport - 1];
    }

    /**
     * @param transport a delivery transport's name (DeliveryTransport)
     * @return its code, or -1 when unknown
     */
    public static int getTransportCode(String transport) {
        for (int i = 0; i < TRANSPORTS.length; i++) {
            if (TRANSPORTS[i].equalsIgnoreCase(transport)) {
                return i + 1;
            }
        }
        return -1;
    }
}
