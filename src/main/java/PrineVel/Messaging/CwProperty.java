/*
 * Holds one connector property as a name, value and type triple, copied from a ConnectorPropsDef
 * when built with format 1 or filled in directly after the no-argument constructor.
 */
package PrineVel.Messaging;

import PrideTia.ConnectorPropsDef;

public class CwProperty {
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public String name;
	public String value;
	public int type;

	/**
	 * Only formatType 1 is handled, and it casts d to ConnectorPropsDef, so any other object there
	 * throws ClassCastException; any other formatType leaves name and value null and type 0.
	 */
	public CwProperty(int formatType , Object d){
		switch(formatType)
		{
		case 1:
			this.name  = ((ConnectorPropsDef)d).name;
			this.value = ((ConnectorPropsDef)d).value;
			this.type  = ((ConnectorPropsDef)d).type;
			break;
		default:
			break;
		}
	}

	public CwProperty(){}
}
