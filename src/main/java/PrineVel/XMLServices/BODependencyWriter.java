/*
 * Builds an XML dependency report for business objects, using the DOM helpers of the base class.
 * The constructor creates the document with a Description element. setDescription tags that
 * element with the queried object, and writeObj and convertToXml hang Object elements under it.
 * writeOutBODependencies walks sub-objects through the repository attribute given to setParams,
 * which must be called first, and nests each child inside its parent's element.
 */
package PrineVel.XMLServices;

import PrineVel.Exceptions.RepositoryException;
import PrineVel.Exceptions.XMLException;

import Server.RepositoryServices.ReposBusObjSpecAttr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class BODependencyWriter extends XMLDOMBase
{
    public static final String copyrights1 = "Licensed Material - Property of Examplesoft " +
   			       "Examplesoft(R) WebSphere(R) Business Integration Adapters, " +
			       "5724-D17. " +
                   "(C) Copyright Examplesoft 1997-2002 - All Rights Reserved. " +
                   "US Government Users Restricted Rights - " +
                   "Use, duplication or" + "disclosure restricted by " +
                   "GSA ADP Schedule Contract with Examplesoft.";
    public static final String copyrights =	"Licensed Material - Property of Examplesoft "  +
                 "Examplesoft(R) ValreDor(R) Servers(R) Version 4.1, " +
				 "5724-C10. " +
				"(C) Copyright Examplesoft 1997-2002 - All Rights Reserved. " +
				"US Government Users Restricted Rights - " +
				"Use, duplication or" + "disclosure restricted by " +
				"GSA ADP Schedule Contract with Examplesoft.";

    private Element eParent;
    private ReposBusObjSpecAttr reposAttr;

    /**
     * Every later write lands under the Description element made here, so the document exists as
     * soon as the object does.
     */
    public BODependencyWriter() throws XMLException
    {
        Element e = createDOM("DependencyAnalysis");
        setAttribute(e, "Name", "DependencyAnalysis.xml");
        setAttribute(e, "Version", "1.0.0");
        eParent = addElement(e, "Description", null);
    }

    private class BDKErrorHandler implements ErrorHandler
    {
        public void warning(SAXParseException e)
        {
            Vector v = new Vector(2);
            v.addElement(e.getMessage());
        }

        public void error(SAXParseException e) throws SAXException
        {
            Vector v = new Vector(2);
            v.addElement(e.getMessage());
        }

        public void fatalError(SAXParseException e) throws SAXException
        {
            Vector v = new Vector(2);
            v.addElement(e.getMessage());
        }
    }

    /**
     * Each element must be a String; a null or empty name makes writeObj throw through the base
     * class's setAttribute.
     */
    public void convertToXml(Enumeration list, int type) throws XMLException
    {
        String bo;

        // write out an object node for each business object in the list
        for (; list.hasMoreElements();)
        {
            bo = (String)list.nextElement();

            writeObj(eParent, bo, type);
        }
    }

    public Element writeObj(Element parent, String bo, int type) throws XMLException
    {
        // A null parent falls back to the Description element, so callers can add top-level
        // objects without holding it.
        if (parent == null) parent = eParent;
        Element eObj = addElement(parent, "Object", null);
        setAttribute(eObj, "name", bo);
        setAttribute(eObj, "type", type);

        return eObj;
    }

    public void setParams(ReposBusObjSpecAttr iReposAttr)
    {
        reposAttr = iReposAttr;
    }

    public void setDescription(String boObj, String boVersion, long direction, long depth) throws XMLException
    {
        setAttribute(eParent, "name", boObj);
        setAttribute(eParent, "type", boVersion);
        // The base class has no long overload, so Java widens direction and depth to float: a
        // depth of 3 is written as "3.0".
        setAttribute(eParent, "direction", direction);
        setAttribute(eParent, "depth", depth);
    }

    public void writeOutBODependencies(Enumeration list, Element e, long depth, Hashtable addedList)
        throws RepositoryException, XMLException
    {
        String bo;
        Element eNewChild;
        long iDepth = depth;
        // The loop runs only while iDepth is at least 0, so depth counts levels. With depth 2, the
        // listed objects get iDepth 1 and their sub-objects get iDepth 0. The next call gets -1
        // and writes nothing.
        --iDepth;

        // retrieve a list of sub-business objects and write out the dependencies
        for (; (list.hasMoreElements() && (iDepth > -1)); )
        {
            bo = (String)list.nextElement();
            // Hashtable.contains tests values, which matches a key test here because each entry
            // maps a name to itself. The table holds only names on the current branch, which stops
            // cycles from recursing forever.
            if (!addedList.contains(bo))
            {
                // add the bo to the list indicating that we have met its dependencies
                addedList.put(bo, bo);

                // Write a new node for the dependencies of this business object
                eNewChild = writeObj(e, bo, 12);

                // This throws unless setParams has supplied reposAttr.
                Enumeration subList = reposAttr.retrieveSubBOs(bo);
                writeOutBODependencies( subList , eNewChild, iDepth, addedList);

                // we have met its dependencies; an object added further up keeps its mark
                addedList.remove(bo);
            }
        }
    }
}
