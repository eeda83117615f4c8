/*
 * Plain holder that pairs a delimiter string with an integer position, set and read through
 * matching accessors with no checks.
 */
package Model;

public class Delimiter
{
	public static final String copyrights1 = 
"Licensed Material - Property of IBM " +
"IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String copyrights = 
"Licensed Material - Property of IBM " +
"IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * A String rather than a char, so it can be null or longer than one character; nothing here
	 * limits it.
	 */
	private String strCharacter;
	/**
	 * Zero until setPosition is called; negative values are accepted.
	 */
	private int iPosition;
	
	
	public void setCharacter(String strChar)
	{
		strCharacter = strChar;	
	}
	
	public void setPosition(int iPos)
	{
		iPosition = iPos;	
	}
	
	public String getCharacter()
	{
		return strCharacter;
	}
	
	public int getPosition()
	{
		return iPosition;
	}
}
