package PrineVel.WIPServices;

/**
 * The key of a work-in-progress object (TransactionBusObjMsgObject carries one). No member of
 * it is called.
 */
public class WIPKey
{
}
