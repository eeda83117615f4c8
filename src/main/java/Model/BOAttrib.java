/*
 * Holds the description of one business object attribute: the object's name, type and type
 * version, the attribute's name and type, and a vector of delimiters. Both value-taking
 * constructors pass every argument through the setters. The getters for the name, type and version
 * of the object and for the attribute type return an empty string in place of null, but the
 * attribute name getter does not.
 */
package Model;

import java.util.Vector;

/**
 * This is a helper class for collaboration get/set methods.
 */

public class BOAttrib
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

	private String strBOName;
	private String strBOType;
	private String strBOTypeVersion;
	private String strAttrName;
	private String strAttrType;
	private Vector rDelimiters;

	public BOAttrib(String name, String attrName, String type, Vector rDel)
	{
		// Passes null for the object type and version, so getBOType and getBOTypeVersion later
		// return an empty string.
		this(name, null, null, attrName, type, rDel);
	}
	
	public BOAttrib (String name, String boType, String boVersion, 
                     String attr, String type, Vector rDel)
	{
		setBOName(name);
		setBOType(boType);
		setBOTypeVersion(boVersion);
		setAttrName(attr);
		setType(type);
		setDelimiters(rDel);
	}


	/**
	 * Leaves every field null because no setter runs, so setType's upper-casing is skipped here.
	 */
	public BOAttrib() {
		super();
	}

	/**
	 * Sets the Name of business object
	 * @param strName java.lang.String
	 */
	public void setBOName(String strName)
	{
		strBOName = strName;
	}

	public void setBOType(String boType)
	{
	    strBOType = boType;
	}

	public void setBOTypeVersion (String boVer)
	{
		strBOTypeVersion = boVer;
	} 

	public void setAttrName(String strName)
	{
		strAttrName = strName;
	}

	/**
	 * Stores the type upper-cased, so "string" is kept as "STRING"; a null type throws
	 * NullPointerException, so both value-taking constructors need a non-null type.
	 */
	public void setType(String type)
	{
		strAttrType = type.toUpperCase();
	}

	public void setDelimiters(Vector r)
	{
		// Keeps the caller's vector itself, not a copy, so later changes to it show through
		// getDelimiters.
		rDelimiters = r;
	}
	
	public String getBOName() {
		return strBOName == null ? "" : strBOName;
	}

	public String getBOType() {
	    return strBOType == null ? "" : strBOType;
	}
	
	public String getBOTypeVersion() {
		return strBOTypeVersion == null ? "" : strBOTypeVersion;
	}
	
	public String getAttrName() {
		// Unlike the other text getters, this returns null when no attribute name was set.
		return strAttrName;
	}
	
	public String getType() {
		return strAttrType == null ? "" : strAttrType;
	}
	
	public Vector getDelimiters() {
		return rDelimiters;
	}
}
