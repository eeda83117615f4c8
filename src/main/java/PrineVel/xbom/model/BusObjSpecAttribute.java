/*
 * Describes one attribute of a business object definition: its type, key and required flags,
 * length, default value, cardinality and relationship. The main constructor classifies the type
 * text into a TYPE_ id without regard to case, and treats unrecognised text as a child business
 * object type. The string-argument constructor parses the flags and the length, then delegates to
 * it. Null app info, default value and comments are stored as empty strings. The ordinal position
 * starts at -1 until the owning definition sets it.
 */
package PrineVel.xbom.model;

public class BusObjSpecAttribute extends BusObjEntity
{
	public static final String copyrights1 = "Licensed Material - Property of Acme "
		+"Acme(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
		+"(C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. "
		+"US Government Users Restricted Rights - Use, duplication or"
		+"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	public static final int
	TYPE_OBJECT   = 0,
	TYPE_BOOLEAN  = 1,
	TYPE_INTEGER  = 2,
	TYPE_FLOAT    = 3,
	TYPE_DOUBLE   = 4,
	TYPE_STRING   = 5,
	TYPE_DATE     = 6,
	TYPE_LONGTEXT = 7,
	TYPE_CIPHERTEXT = 8;

	public static final String
	TEXT_BOOLEAN  = "Boolean",
	TEXT_INTEGER  = "Integer",
	TEXT_FLOAT    = "Float",
	TEXT_DOUBLE   = "Double",
	TEXT_STRING   = "String",
	TEXT_DATE     = "Date",
	TEXT_LONGTEXT = "LongText",
	TEXT_CIPHERTEXT = "CipherString";
	public static final String 
	NAME_OBJECT_EVENT_ID = "ObjectEventId",
	NAME_VERB = "Verb";

	/**
	 * DEFAULT_CARDINALITY is the four-letter text "null", not a null reference.
	 */
	public static final String
	DEFAULT_CARDINALITY = "null",
	DEFAULT_RELATIONSHIP = "Containment",
	DEFAULT_VERSION     = "*.*.*";

	/**
	 * getMaxLength returns this when the stored length is 0.
	 */
	public static final int
	DEFAULT_MAX_LENGTH = 255;

	/**
	 * Only CARDINALITY_SINGLE counts as single; isMulitpleCardinality treats every other value,
	 * "k" included, as multiple.
	 */
	public static final String
	CARDINALITY_SINGLE   = "1",
	CARDINALITY_INDEXING = "k",
	CARDINALITY_MULTIPLE = "n";

	// -----------------------------------------------------------------------
	// Member variables
	// -----------------------------------------------------------------------

	private int _typeId;
	private String _appSpecInfo;
	private String _typeDesc;
	private boolean m_isKey;
	private boolean m_isForeignKey;
	private boolean m_isRequired;
	private int _maxLength;
	private String _defaultValue;
	private String m_childBOVersion;
	private String m_cardinality;
	private String m_relationship;
	private boolean m_isRequiredServerBound;
	private String m_comments;
	/**
	 * Stays -1 until setOrdinalPosition is called, which BusObjSpecDefinition.put does when it
	 * accepts the attribute.
	 */
	private int m_ordinalPosition = -1;

	public BusObjSpecAttribute(String name, String typeDesc, boolean key, 
			boolean foreign, boolean required, String appSpecInfo, int maxLen, 
			String defaultValue, String version, String cardinality, String relationship, boolean isRequiredServerBound, String comments)
	{
		super(name);

		_typeDesc = typeDesc;
		m_isKey = key;
		m_isForeignKey = foreign;
		m_isRequired = required;
		// These three nulls become "", so their getters never return null; version, cardinality
		// and relationship are kept as given and may be null.
		if(appSpecInfo == null)
		{
			appSpecInfo = "";
		}
		_appSpecInfo = appSpecInfo;
		_maxLength = maxLen;
		if(defaultValue == null)
		{
			defaultValue = "";
		}
		_defaultValue = defaultValue;
		m_childBOVersion = version;
		m_cardinality = cardinality;
		m_relationship = relationship;
		m_isRequiredServerBound = isRequiredServerBound;
		if(comments == null)
		{
			comments = "";
		}
		m_comments = comments;
		
		//calculate the type id
		if (TEXT_BOOLEAN.equalsIgnoreCase(typeDesc))
		{
			// Matching ignores case, so "boolean" and "BOOLEAN" both give TYPE_BOOLEAN.
			_typeId = TYPE_BOOLEAN;
		}
		else if (TEXT_INTEGER.equalsIgnoreCase(typeDesc))
		{
			_typeId = TYPE_INTEGER;
		}
		else if (TEXT_FLOAT.equalsIgnoreCase(typeDesc))
		{
			_typeId = TYPE_FLOAT;
		}
		else if (TEXT_DOUBLE.equalsIgnoreCase(typeDesc))
		{
			_typeId = TYPE_DOUBLE;
		}
		else if (TEXT_DATE.equalsIgnoreCase(typeDesc))
		{
			_typeId = TYPE_DATE;
		}
		else if (TEXT_STRING.equalsIgnoreCase(typeDesc))
		{
			_typeId = TYPE_STRING;
		}
		else if (TEXT_LONGTEXT.equalsIgnoreCase(typeDesc))
		{
			_typeId = TYPE_LONGTEXT;
		}
		else if (TEXT_CIPHERTEXT.equalsIgnoreCase(typeDesc))
		{
			_typeId = TYPE_CIPHERTEXT;
		}
		else 
		{
			// Any other text, null included, becomes TYPE_OBJECT, and typeDesc then names the
			// child type; for example "Address" gives TYPE_OBJECT.
			_typeId = TYPE_OBJECT;
		}
			
	}
	// takes the flags and the length as strings
	public BusObjSpecAttribute(String name, String typeDesc, String key,
			String foreign, String required, String appSpecInfo, String maxLen,
			String defaultValue, String version, String cardinality, String relationship, String isRequiredServerBound, String comments )
	{
		// Boolean.valueOf yields true only for "true" in any case, so null or "yes" give false.
		// Integer.parseInt throws NumberFormatException on a null or non-numeric maxLen.
		this(name, typeDesc, 
				Boolean.valueOf(key).booleanValue(),
				Boolean.valueOf(foreign).booleanValue(),
				Boolean.valueOf(required).booleanValue(),
				appSpecInfo, Integer.parseInt(maxLen), defaultValue,
				version, cardinality, relationship, Boolean.valueOf(isRequiredServerBound).booleanValue(), comments);
	}
	// -----------------------------------------------------------------------
	// getXXX()
	// -----------------------------------------------------------------------

	public String getTypeDesc()
	{
		return _typeDesc;
	}

	public int getTypeId()
	{
		return _typeId;
	}

	public boolean isBusObj()
	{
		// BusObjSpecDefinition.put relies on this to collect child business object types.
		return (_typeId == TYPE_OBJECT);
	}
	 
	public boolean isTextEx()
	{
		// True for Date, LongText and CipherString; plain String is excluded.
		return (_typeId == TYPE_DATE || _typeId == TYPE_LONGTEXT || _typeId == TYPE_CIPHERTEXT);
	}

	public boolean isKey()
	{
		return m_isKey;
	}

	public boolean isForeignKey()
	{
		return m_isForeignKey;
	}

	public boolean isRequired()
	{
		return m_isRequired;
	}

	public boolean isRequiredServerBound()
	{
		return m_isRequiredServerBound;
	}

	public String getDefaultValue()
	{
		return _defaultValue;
	}

	public String getAppSpecInfo()
	{
		return _appSpecInfo;
	}

	public int getMaxLength()
	{
		// A stored 0 reads as 255; any other value, negatives included, is returned as is.
		return (_maxLength == 0) ? DEFAULT_MAX_LENGTH : _maxLength;
	}

	public String getChildBOVersion()
	{
		return m_childBOVersion;
	}
	
	public String getRelationship() {
		return m_relationship;
	}
	
	public String getCardinality() {
		return m_cardinality;
	}
	
	public boolean isMulitpleCardinality() {
		// Anything other than "1" in any case counts as multiple, so both a null cardinality and
		// the "null" default read as multiple.
		return !CARDINALITY_SINGLE.equalsIgnoreCase(m_cardinality);
	}
	
	public boolean isIndexingCardinality() {
		return CARDINALITY_INDEXING.equalsIgnoreCase(m_cardinality);
	}
	
	public String getComments() {
		return m_comments;
	}

	// -----------------------------------------------------------------------

	public int getOrdinalPosition()
	{
		return m_ordinalPosition;
	}
	
	public void setOrdinalPosition(int ordinal)
	{
		m_ordinalPosition = ordinal;
	}
}
