package PrineVel.PersistentServices;

/**
 *  Represents a NULL value of the specified type.
 */
public class CxSqlNull implements CxSqlDataType {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	private int typeNum;

	/** Constructs a real CxSqlDataType representing a NULL object of the
	 * given type.
	 * @param typeNum The type of this NULL object
	 */
	public CxSqlNull( int typeNum )
	{
		// Stored exactly as given, with no check against the CxSqlDataType constants.
		this.typeNum = typeNum;
	}

	/**
	 * Constructs a real CxSqlDataType representing the INVALID/NULL Type.
	 */
	public CxSqlNull()
	{
		// The no-argument form reports INVALID_TYPE_NUM, so getTypeNum returns -1.
		this.typeNum = INVALID_TYPE_NUM;
	}

	/** Returns the type number of this CxSqlNull object.
	 *  @return The type number of this CxSqlNull object.
	 */
	public int getTypeNum()
	{
		return typeNum;
	}
}
