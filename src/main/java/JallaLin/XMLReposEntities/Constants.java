/*
 * Holds two fixed notice strings as public static final constants, so other classes can refer to
 * them by name without making an instance.
 */
package JallaLin.XMLReposEntities;

/**
 * The copyright notices that the processors of this package carry.
 */
public class Constants
{
    /**
     * Built only from string literals, so it is a compile-time constant.
     */
    public static final String copyrights1 = 
"Licensed Material - Property of IBM " +
"IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Same layout as the first notice; only its second sentence differs.
     */
    public static final String copyrights = 
"Licensed Material - Property of IBM " +
"IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
