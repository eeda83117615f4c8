/*
 * Hands out objects from a fixed array in round-robin order, one per getClientConnection call, and
 * returns null when the array is empty.
 */
package PrineVel;

public class CwClientConnectionHandler {

/** Class used for getting client connection objects.
 * This is basically using round robin to assign connections to the requesting
 * client
 */

    private Object[] clientConnectionhandleArray;
    int numConnections;
    int connectionCounter = 0;

    public CwClientConnectionHandler(Object[] cxConnections)
    {
        clientConnectionhandleArray = cxConnections;
        if(clientConnectionhandleArray.length != 0)
            numConnections = clientConnectionhandleArray.length;
        else
            numConnections = 0;
    }

    public Object getClientConnection()
    {
        int connIndex;
        Object clientCxConn = null;

        // Guards the modulo in getNextConnection from a zero divisor.
        if(numConnections != 0){
            connIndex = getNextConnection();
            clientCxConn = clientConnectionhandleArray[connIndex];
        }
        return clientCxConn;
    }
    /**
     * Synchronized so concurrent callers each advance the counter once; the counter resets at
     * numConnections, so with three connections the indexes run 0, 1, 2, 0.
     */
    private synchronized int getNextConnection()
    {
        int connNumber = 0;

        if (connectionCounter == numConnections)
            connectionCounter = 0;
        connNumber = connectionCounter % numConnections;
        connectionCounter++;
        return connNumber;
    }
}
