package PrineVel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides support for marshalling BusinessObjects.
 * It serializes the BusinessObject and its associated specs into a StringMessage, or
 * de-serializes a StringMessage into a BusinessObject and associated specs.
 */
public class	BusObjAndSpecSerializer
{
    public final static String		copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    public final static String		copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private final static String		BUSOBJANDSPEC = "BusObjAndSpec";
    private final static String         specialDelimiter = "\u0004";

    private static Hashtable		allSpecs;
    private static BusObjSpecDirectory	theDir;

    private BusObjAndSpecSerializer()
    {
	// This class is entirely static, there is no
	// need to instantiate it
    }


    private static synchronized Hashtable getAllSpecsForBO(BusinessObject rootObj)
    {
	allSpecs = new Hashtable();
	// get the directory of specs
	theDir = CxContext.getSpecDir();
	BusObjSpec specFound = theDir.find(rootObj.getName(), rootObj.getVersion());
	if (specFound != null) 
	    populateAllSpecs(specFound);

	return allSpecs;
    }


    private static synchronized void populateAllSpecs(CxObjectSpec curSpec)
    {
	String curName = curSpec.getName();

	if (allSpecs.containsKey(curName))
	    return;  // we've already visited and generated this

	allSpecs.put(curName, curSpec);

	for (int i=0; i<curSpec.getAttributeCount(); i++)
	{
	    try
	    {
		CxObjectAttr curAttr = curSpec.getAttribute(i);
		if (curAttr.isObjectType())
		{
		    BusinessObject curBO = new BusinessObject(curAttr.getTypeName());
		    populateAllSpecs(curBO.getSpecFor());
		}
	    }
	    catch (Exception e)
	    {
		// a child spec that can't be found is not shipped; visit the remaining attributes
		continue;
	    }
	}

	return;
    }


    public static String serialize(BusinessObject busObj)
    {
	StringMessage busObjAndSpecs = busObj.toStringMessage();
	StringMessage busObjAndSpecMsg = new StringMessage();
	busObjAndSpecMsg.setDelimiter(specialDelimiter);
	busObjAndSpecMsg.appendField(BUSOBJANDSPEC);
	busObjAndSpecMsg.appendField(busObjAndSpecs.toString());

	Hashtable specsHashtable = getAllSpecsForBO(busObj);
	Enumeration curEnum = specsHashtable.elements();
	while (curEnum.hasMoreElements())
	{
	    BusObjSpec curBOS = (BusObjSpec)curEnum.nextElement();
	    StringMessage curSpec = curBOS.toStringMessage();
	    busObjAndSpecMsg.appendField(curSpec.toString());
	}

	return busObjAndSpecMsg.toString();
    }


    public static String serializeParentSpecAndKeys(BusinessObject bo)
    {
	StringMessage busObjAndSpecs = bo.toStringMessageParentAndKeys();
	StringMessage busObjAndSpecMsg = new StringMessage();
	busObjAndSpecMsg.setDelimiter(specialDelimiter);
	busObjAndSpecMsg.appendField(BUSOBJANDSPEC);
	busObjAndSpecMsg.appendField(busObjAndSpecs.toString());

	theDir = CxContext.getSpecDir();
	BusObjSpec specFor = theDir.find(bo.getName(), bo.getVersion());
	if (specFor == null)
	    specFor = bo.getSpecFor();

	StringMessage curSpec = specFor.toStringMessage();
	busObjAndSpecMsg.appendField(curSpec.toString());

	return busObjAndSpecMsg.toString();
    }


    public static BusinessObject deSerialize(String busObjAndSpecMsg)
    {
	BusinessObject	busObj = null;

	try
	{
	    StringMessage sm = new StringMessage(busObjAndSpecMsg, specialDelimiter);

	    String text;
	    text = sm.nextToken();
	    if (!text.equals(BUSOBJANDSPEC))
	    {
		// did not find the designated purpose in the deSerialize function
		CxContext.log.logMsg(CxContext.msgs.generateMsg(17111, 6, BUSOBJANDSPEC, null, null, null, null));
		return null;
	    }

	    // first get the business object itself
	    text = sm.nextToken();
	    StringMessage busObjMsg = new StringMessage(text, true);

	    BusObjSpecDirectory bosDir = CxContext.getSpecDir();
	    // now get all the attached specs
	    while (sm.hasMoreTokens())
	    {
		text = sm.nextToken();
		// found another spec
		StringMessage curSpecMsg = new StringMessage(text);
		BusObjSpec theSpec = new BusObjSpec(curSpecMsg);
		if (bosDir.find(theSpec.getName(), theSpec.getVersion()) == null)
		{
		    bosDir.insert(theSpec);
		}
	    }

	    busObj = new BusinessObject(busObjMsg);
	    return busObj;
	}
	catch (Exception e)
	{
	    CxContext.log.logMsg(CxContext.msgs.generateMsg(17112, 6, e.toString(), null, null, null, null));
	    return null;
	}
    }

    public static BusinessObject deSerializeParentSpecAndKeys(String busObjAndSpecMsg)
    {
	BusinessObject	busObj = null;

	try
	{

	    StringMessage sm = new StringMessage(busObjAndSpecMsg, specialDelimiter);

	    String text;
	    text = sm.nextToken();
	    if (!text.equals(BUSOBJANDSPEC))
	    {
		// did not find the designated purpose in the deSerialize function
		CxContext.log.logMsg(CxContext.msgs.generateMsg(17111, 6, BUSOBJANDSPEC, null, null, null, null));
		return null;
	    }

	    // first get the business object itself
	    text = sm.nextToken();
	    StringMessage busObjMsg = new StringMessage(text, true);

            BusObjSpecDirectory bosDir = CxContext.getSpecDir();

	    // The parent spec is the next field in the string message
	    text = sm.nextToken();
	    StringMessage curSpecMsg = new StringMessage(text);
	    BusObjSpec theSpec = new BusObjSpec(curSpecMsg);
	    if (bosDir.find(theSpec.getName(), theSpec.getVersion()) == null)
	    {
		bosDir.insert(theSpec);
	    }

	    busObj = new BusinessObject(busObjMsg);
	}
	catch (Exception e)
	{
	    CxContext.log.logMsg(CxContext.msgs.generateMsg(17112, 6, e.toString(), null, null, null, null));
	}
  
	return busObj;
    }
	
}
