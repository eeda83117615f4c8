package PrineVel.Messaging;

/**
 * The agent's formatter of controller packets over a packet driver (HTTP, JMS, WMQI).
 */
public abstract class BaseClientPacketSyncDrvFormatter {

    /** the driver that carries the packets */
    protected PacketSyncDrvInterface syncGenericDriver;
}
