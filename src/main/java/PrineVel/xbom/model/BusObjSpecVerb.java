/*
 * A named verb of a business object definition that carries an application-specific info string;
 * BusObjSpecDefinition stores verbs under this name. Unlike attributes and definitions, it keeps a
 * null appSpecInfo as null.
 */
package PrineVel.xbom.model;

public class BusObjSpecVerb extends BusObjEntity
{
	public static final String copyrights1 = "Licensed Material - Property of Acme "
		+"Acme(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
		+"(C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. "
		+"US Government Users Restricted Rights - Use, duplication or"
		+"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private String _appSpecInfo;

	public BusObjSpecVerb(String name, String appSpecInfo)
	{
		super(name);

		_appSpecInfo = appSpecInfo;
	}
	
	public String getAppSpecInfo()
	{
		return _appSpecInfo;
	}


}
