/*
 * Exposes a PersistentSession as an IDL connection servant: callers run SQL, page through result
 * rows as string arrays, then release the session. Failures while executing, fetching or checking
 * for more rows reach the remote caller as an ISQLException. That exception carries the
 * InterchangeExceptions message where there is one, and the exception's toString otherwise.
 */
package PrineVel.PersistentServices;

import PrineVel.CxVector;
import PrineVel.Exceptions.InterchangeExceptions;

import IdlTestStubs.ISQLException;
import IdlTestStubs.IconnectionPOA;

import java.util.Enumeration;

public class IdlConnection extends IconnectionPOA {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	private PersistentSession theRealConnection;

	public IdlConnection(PersistentSession thisIsTheRealConnection)
	{
		theRealConnection = thisIsTheRealConnection;
	}

	public void IexecuteSQL(String theSQL) throws ISQLException
	{
		try {
			theRealConnection.executeImmediate(theSQL);
		} catch (Exception e) {
			if ( e instanceof InterchangeExceptions) {
				throw new ISQLException(((InterchangeExceptions)e).getMessage());
			} else {
				throw new ISQLException (e.toString());
			}
		}
	}

	public String[] IgetNext() throws ISQLException
	{
		try {

			int i = 0;
			// Each row arrives as a CxVector. A null column becomes the literal text "null" and
			// any other value becomes its toString, so a row of 7 and null yields {"7", "null"}.
			CxVector vec = (CxVector)theRealConnection.nextElement();
			String [] returnValue = new String[vec.size()];
			for(Enumeration e = vec.elements(); e.hasMoreElements();) {
				Object o = e.nextElement();
				if(o == null)
				{
					returnValue[i++] = "null";
				} else {
					returnValue[i++] = o.toString();
				}
			}
			return returnValue;
		}
		catch (Exception e)
		{
			System.out.println("GETNEXT error");
			if ( e instanceof InterchangeExceptions) {
				throw new ISQLException(((InterchangeExceptions)e).getMessage());
			} else {
				e.printStackTrace();
				throw new ISQLException (e.toString());
			}
		}
	}

	public boolean ImoreElements () throws ISQLException
	{
		try {
			if(theRealConnection == null){
				System.out.println("WHAT!!!!!!!!!!!!!!!!");
			}
			return theRealConnection.hasMoreElements();
		} catch (Exception e) {
			System.out.println("MORE ELEMENTS ERROR");
			if ( e instanceof InterchangeExceptions) {
				throw new ISQLException(((InterchangeExceptions)e).getMessage());
			} else {
				throw new ISQLException (e.toString());
			}
		}
	}
	/**
	 * Hands the wrapped session back through its release call. IdlConnectionCache also calls this
	 * when registering the servant fails.
	 */
	public void Irelease()
	{
		theRealConnection.release();
	}

	public void IsetMaxConnections(int howManyMaxConnsWeWant)
	{}
}
