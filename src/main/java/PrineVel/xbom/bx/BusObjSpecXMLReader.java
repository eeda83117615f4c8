/*
 * Loads business object specifications from XML Schema (XSD) documents into the inherited schema
 * model. read(String) parses a top-level file, then follows the child business object type names
 * its definitions report. It loads each "<dir>/<name>.xsd" from the same directory, one generation
 * at a time, until no unseen names remain. For each document, read(Reader) first runs
 * initNamespaces, which resets the namespace prefixes, qualifiers, offsets and global type lists;
 * every later lookup depends on that state, so it must run before any element is examined. Each
 * top-level element with a boDefinition annotation becomes a definition whose attributes come from
 * its complexType sequence and whose verbs come from the enumeration of its "verb" attribute.
 */
package PrineVel.xbom.bx;

import PrineVel.dom.DOMBuilder;
import PrineVel.dom.DOMException;
import PrineVel.dom.Document;
import PrineVel.dom.Element;
import PrineVel.dom.Namespace;
import PrineVel.xbom.BusObjDocumentException;
import PrineVel.xbom.model.BusObjSchema;
import PrineVel.xbom.model.BusObjSpecAttribute;
import PrineVel.xbom.model.BusObjSpecDefinition;
import PrineVel.xbom.model.BusObjSpecVerb;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class reads Business Object Specifications in BusObjSpec format.
 * <p>
 * This class is not thread safe.
 */
public class BusObjSpecXMLReader
    extends BusObjSchema
    implements BusObjSpecConstants
{
    /**
     * Copyright statement.
     */
    public static final String copyrights1 =
        "Licensed Material - Property of IBM " +
        "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
        "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // CONSTRUCTORS

    /**
     * Constructor.
     */
    public BusObjSpecXMLReader()
    {
    }

    /**
     * Constructor.
     *
     * @param targetNamespace String target namespace.
     */
    public BusObjSpecXMLReader(String targetNamespace)
    {
        super(targetNamespace);
    }

    /**
     * Read BusObjSpec XSD file.
     * <p>
     * Recursively reads child object definitions.
     *
     * @param filename String filename.
     *
     * @exception BusObjDocumentException Document format exception.
     * @exception DOMException XML format exception.
     * @exception IOException I/O exception.
     */
    public void read(String filename)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        File file = new File(filename);
        // The path is made absolute first, so a bare file name such as "a.xsd" still yields a
        // parent directory rather than null; every child file is resolved against this directory.
        String dirname = file.getAbsoluteFile().getParent();
        Set childrenNames;
        // read(in) registers the definitions in the schema and returns only those from this file,
        // whose child type names seed the first generation; try-with-resources closes the file
        // even when parsing fails.
        try (Reader in = new FileReader(file)) { childrenNames = getChildrenNames(read(in)); }
        // Holds every name already queued, so mutual references such as A to B and B to A end the
        // loop instead of reloading files forever.
        SortedSet doneNames = new TreeSet();
        // Each pass loads one generation. Example: the top file names A and B, and A names B and
        // C; pass one loads A and B (done = {A, B}) and queues only C; pass two loads C; if C
        // names A, nothing new is queued and the loop ends.
        while (!childrenNames.isEmpty())
        {
            // Names are marked done before loading, so names shared by siblings in this generation
            // are not queued again for the next one.
            doneNames.addAll(childrenNames);
            SortedSet newChildrenNames = new TreeSet();
            for (
                Iterator iter = childrenNames.iterator();
                iter.hasNext();)
            {
                // Example: dirname "/schemas" and name "Customer" give "/schemas/Customer.xsd". A
                // missing file raises an IOException that ends the whole read, while definitions
                // already loaded stay registered.
                StringBuffer buf = new StringBuffer();
                buf.append(dirname)
                    .append(File.separatorChar)
                    .append((String) iter.next())
                    .append(".xsd");
                file = new File(buf.toString());
                Set siblingsChildrenNames;
                try (Reader in = new FileReader(file)) { siblingsChildrenNames = getChildrenNames(read(in)); }
                for (
                    Iterator iter2 = siblingsChildrenNames.iterator();
                    iter2.hasNext();)
                {
                    String name = (String) iter2.next();
                    if (!doneNames.contains(name))
                        newChildrenNames.add(name);
                }
            }
            // TreeSet ordering means each generation's files are loaded in alphabetical order of
            // type name.
            childrenNames = newChildrenNames;
        }
    }

    /**
     * Returns children names.
     */
    private Set getChildrenNames(Set defs)
    {
        // Union of the child types of all given definitions; the set drops duplicates when several
        // definitions name the same child.
        Set childNames = new HashSet();
        for (
            Iterator iter = defs.iterator();
            iter.hasNext();)
        {
            BusObjSpecDefinition def = (BusObjSpecDefinition) iter.next();
            Set names = def.getChildBusObjTypes();
            childNames.addAll(names);
        }
        return childNames;
    }

    /**
     * Read BusObjSpec document. May contain only some complex elements.
     *
     * @param in Reader.
     *
     * @exception BusObjDocumentException Document format exception.
     * @exception DOMException XML format exception.
     * @exception IOException I/O exception.
     */
    public Set read(Reader in)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        // The builder is created on first use and kept for later reads.
        if (m_builder == null)
        {
            m_builder = DOMBuilder.newInstance();
        }
        Document dom = m_builder.build(in);
        Set newDefs = new HashSet();
        // Missing mandatory structure, such as an element without a sequence, surfaces as a
        // NullPointerException and is rethrown as a format error. Definitions added before that
        // point stay registered.
        try
        {
            Element root = dom.getRootElement();
            // Must run before the getChildren calls below, because it sets m_xs, the namespace
            // they match on.
            initNamespaces(root);
            // Global type lists are kept in fields so that type references inside element
            // definitions can be resolved by name.
            m_simpleTypes = root.getChildren("simpleType", m_xs);
            m_complexTypes = root.getChildren("complexType", m_xs);

            // Only top-level xs:element children are considered; readBoSpec returns null for those
            // without a boDefinition annotation, and they are skipped.
            List elements = root.getChildren("element", m_xs);
            for (
                Iterator iter = elements.iterator();
                iter.hasNext();)
            {
                Element element = (Element) iter.next();
                BusObjSpecDefinition def = readBoSpec(element);
                if (def != null)
                {
                    addBusObjSpecDefinition(def);
                    newDefs.add(def);
                }
            }
        }
        catch (NullPointerException npex)
        {
            throw new BusObjDocumentException("Invalid BusObjSpec document");
        }
        // Only this document's definitions are returned; read(String) uses them to find the next
        // files.
        return newDefs;
    }

    // PRIVATE METHODS

    /**
     * Initialize namespaces.
     *
     * @param root Element root element.
     *
     * @exception BusObjDocumentException Document format exception.
     * @exception DOMException XML format exception.
     * @exception IOException I/O exception.
     */
    private void initNamespaces(Element root)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        // A document without a targetNamespace, or whose targetNamespace lacks the prefix given by
        // the base class, is rejected before any state is reset.
        String tns = root.getAttributeValue("targetNamespace");
        if (tns == null)
            throw new BusObjDocumentException("Missing target namespace");
        if (!tns.startsWith(getTargetNamespacePrefix()))
            throw new BusObjDocumentException("Invalid target namespace: " + tns);

        // each document declares its own namespaces
        m_bo = m_bx = null;
        m_boPrefix = null;
        // Empty qualifiers and zero offsets mean unprefixed names: startsWith("") is true and
        // substring(0) keeps the whole name.
        m_boQualifier = m_bxQualifier = m_xsQualifier = "";
        m_boPrefixOffset = m_bxPrefixOffset = m_xsPrefixOffset = 0;

        // Only the additional namespace declarations are scanned. The one whose URI equals the
        // target namespace becomes m_bo, the fixed business object schema URI becomes m_bx, and
        // all others are ignored; on repeated matches the last one wins.
        List namespaces = root.getAdditionalNamespaces();
        for (
            Iterator iter = namespaces.iterator();
            iter.hasNext();)
        {
            Namespace ns = (Namespace) iter.next();
            if (ns.getURI().equals(tns))
            {
                m_bo = ns;
            }
            else if (ns.getURI().equals("http://www.ibm.com/websphere/valredor/2002/BOSchema"))
            {
                m_bx = ns;
            }
        }

        // The business object schema namespace is mandatory. m_bo is optional; without it
        // m_boPrefix stays null, and named type lookups return null.
        if (m_bx == null)
            throw new BusObjDocumentException("Missing Business Object namespaces");

        if (m_bo != null)
        {
            m_boPrefix = m_bo.getPrefix();
            // A default namespace declaration has an empty prefix, which leaves the qualifier
            // empty.
            if (m_boPrefix.length() > 0)
            {
                // Example: prefix "bo" gives qualifier "bo:" and offset 3, so "bo:Address" minus
                // the offset is "Address".
                m_boQualifier = m_boPrefix + ":";
                m_boPrefixOffset = m_boQualifier.length();
            }
        }

        m_bxPrefix = m_bx.getPrefix();
        if (m_bxPrefix.length() > 0)
        {
            m_bxQualifier = m_bxPrefix + ":";
            m_bxPrefixOffset = m_bxQualifier.length();
        }

        // The root element itself must be in the XML Schema namespace. Its prefix decides how
        // built-in types are recognized: with prefix "xsd", "xsd:string" has offset 4 and yields
        // "string".
        m_xs = root.getNamespace();
        if (!m_xs.getURI().equals("http://www.w3.org/2001/XMLSchema"))
            throw new BusObjDocumentException("Invalid XML schema namespace: " + m_xs.getURI());

        m_xsPrefix = m_xs.getPrefix();
        if (m_xsPrefix.length() > 0)
        {
            m_xsQualifier = m_xsPrefix + ":";
            m_xsPrefixOffset = m_xsQualifier.length();
        }
    }

    /**
     * Read business object specification.
     *
     * @param element Element XSD element element.
     *
     * @exception BusObjDocumentException Document format exception.
     * @exception DOMException XML format exception.
     * @exception IOException I/O exception.
     */
    private BusObjSpecDefinition readBoSpec(Element element)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        BusObjSpecDefinition def = null;

        // Resolves either the named global complexType from the element's type attribute or the
        // complexType nested inside the element.
        Element typeElement = getComplexTypeDef(element);
        Element boSpec = getBxAppInfo(element, "boDefinition");
        // Top-level elements without a boDefinition annotation are not business objects and yield
        // null.
        if (boSpec == null)
            return null;

        String name = element.getAttributeValue("name");
        String version = boSpec.getAttributeValue("version");
        String appSpecInfo = getAppSpecificInfoText(boSpec);

        def = new BusObjSpecDefinition(name, version, appSpecInfo);

        // The sequence is assumed present; if it is absent, the resulting NullPointerException
        // becomes a format error in read(Reader).
        Element seqElement = typeElement.getChild("sequence", m_xs);
        List children = seqElement.getChildren("element", m_xs);
        for (
            Iterator iter = children.iterator();
            iter.hasNext();)
        {
            Element boAttribute = (Element) iter.next();
            BusObjSpecAttribute attr = readBoAttribute(boAttribute);
            // Attributes are added in their sequence order.
            def.add(attr);
        }

        // Verbs are optional and come only from an xs:attribute named "verb" on the complex type.
        Element verbsAttribute = getNamedAttributeElement(typeElement, "verb");
        if (verbsAttribute == null)
            return def;

        // The verb attribute's type resolves to a named or inline simpleType. Each enumeration
        // value becomes a verb, and its appSpecificInfo is null when there is no boVerb
        // annotation.
        typeElement = getSimpleTypeDef(verbsAttribute);
        Element enumElement = typeElement.getChild("restriction", m_xs);
        children = enumElement.getChildren("enumeration", m_xs);
        for (
            Iterator iter = children.iterator();
            iter.hasNext();)
        {
            Element verbElement = (Element) iter.next();
            String verbValue = verbElement.getAttributeValue("value");

            Element boVerb = getBxAppInfo(verbElement, "boVerb");
            appSpecInfo = getAppSpecificInfoText(boVerb);

            BusObjSpecVerb verb = new BusObjSpecVerb(verbValue, appSpecInfo);
            def.add(verb);
        }

        return def;
    }

    /**
     * Returns element representing the named attribute element.
     */
    private Element getNamedAttributeElement(
        Element typeElement,
        String name)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        // Returns the first xs:attribute whose name matches, or null.
        List children = typeElement.getChildren("attribute", m_xs);
        for (
            Iterator iter = children.iterator();
            iter.hasNext();)
        {
            Element boAttribute = (Element) iter.next();
            if (name.equals(boAttribute.getAttributeValue("name")))
                return boAttribute;
        }
        return null;
    }

    /**
     * Returns element representing &lt;simpleType&gt; as specified
     * by a "type" attribute.
     */
    private Element getSimpleTypeDef(Element typeElement)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        // A type attribute means a lookup among the global simple types, which requires the
        // document's business object prefix; without one, the inline simpleType is used.
        String type = typeElement.getAttributeValue("type");
        return (type == null)? typeElement.getChild("simpleType", m_xs) :
            getQualifiedNamedChild(m_simpleTypes, type, m_boPrefix);
    }

    /**
     * Returns element representing &lt;complexType&gt; as specified
     * by a "type" attribute.
     */
    private Element getComplexTypeDef(Element typeElement)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        String type = typeElement.getAttributeValue("type");
        return (type == null)? typeElement.getChild("complexType", m_xs) :
            getQualifiedNamedChild(m_complexTypes, type, m_boPrefix);
    }

    /**
     * Returns child qualified by prefix.
     */
    private Element getQualifiedNamedChild(
        List children,
        String name,
        String legalPrefix)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        // Returns null when the type lists are not loaded or when the document declared no
        // business object namespace.
        if ((children == null) || (legalPrefix == null))
            return null;
        // The prefix is the text before the first colon. A null name or a name with no colon gives
        // a null prefix, which never equals legalPrefix, so it throws; this also keeps the length
        // check below safe from a null name.
        int prefixIndex = -1;
        String prefix = null;
        if (name != null)
            prefixIndex = name.indexOf(":");
        if (prefixIndex != -1)
            prefix = name.substring(0, prefixIndex);
        if (!legalPrefix.equals(prefix))
            throw new BusObjDocumentException("Unexpected prefix: " + prefix);
        // A name that is only a prefix, such as "bo:", has no local part and yields null.
        if (name.length() <= (prefixIndex + 1))
            return null;
        // Example: "bo:Address" with legalPrefix "bo" leaves "Address", which is then matched
        // against each child's name attribute.
        name = name.substring(prefixIndex + 1);

        for (
            Iterator iter = children.iterator();
            iter.hasNext();)
        {
            Element child = (Element) iter.next();
            if (name.equals(child.getAttributeValue("name")))
                return child;
        }
        return null;
    }

    /**
     * Read attribute definition and any associated information.
     *
     * @param element Element XSD element element.
     *
     * @exception BusObjDocumentException Document format exception.
     * @exception DOMException XML format exception.
     * @exception IOException I/O exception.
     */
    private BusObjSpecAttribute readBoAttribute(Element element)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        // The boAttribute annotation is optional; without it attrInfo and objInfo stay null, and
        // the flags default to false.
        Element boAttribute  = getBxAppInfo(element, "boAttribute");
        Element attrInfo   = (boAttribute == null)?
            null : boAttribute.getChild("attributeInfo", m_bx);
        Element objInfo = (boAttribute == null)?
            null : boAttribute.getChild("childObjectInfo", m_bx);

        String name = element.getAttributeValue("name");
        String type = element.getAttributeValue("type");
        String defaultValue = element.getAttributeValue("default");
        String appSpecInfo = getAppSpecificInfoText(boAttribute);
        String documentation = getAppDocumentation(element);
        // Required unless minOccurs is exactly "0"; an absent minOccurs or "1" counts as required.
        boolean isRequired = !"0".equals(element.getAttributeValue("minOccurs"));
        boolean isKey = (attrInfo == null)?
            false : "true".equals(attrInfo.getAttributeValue("isKey"));
        boolean isForeignKey = (attrInfo == null)?
            false : "true".equals(attrInfo.getAttributeValue("isForeignKey"));

        String xsdTypeName  = null;
        String adapterType  = null;
        String maxLenStr    = null;
        String version      = null;
        String cardinality  = null;
        String relType      = null;
        boolean isChildServerBound = false;
        Element complexType = null;
        // With no type attribute, the type is either an inline simpleType restriction or an inline
        // complexType.
        if (type == null)
        {
            Element simpleType = element.getChild("simpleType", m_xs);
            if (simpleType != null)
            {
                // The restriction is assumed present. Only a base carrying the XML Schema
                // qualifier is stripped and recognized, for example "xs:string" becomes "string";
                // any other base keeps its prefix and matches no mapping below.
                Element restriction = simpleType.getChild("restriction", m_xs);
                xsdTypeName = restriction.getAttributeValue("base");
                if (xsdTypeName.startsWith(m_xsQualifier))
                {
                    xsdTypeName = xsdTypeName.substring(m_xsPrefixOffset);
                    if ("string".equals(xsdTypeName))
                    {
                        // textType from attributeInfo overrides the default String mapping;
                        // maxLength is read only for string restrictions.
                        if ((boAttribute != null) && (attrInfo != null))
                            adapterType = attrInfo.getAttributeValue("textType");
                        Element lengthElem = restriction.getChild("maxLength", m_xs);
                        if (lengthElem != null)
                            maxLenStr = lengthElem.getAttributeValue("value");
                    }
                }
            }
            else
            {
                // anonymous type
                complexType = element.getChild("complexType", m_xs);
            }
        }
        else
        {
            // A type carrying the document's prefix is looked up first among the simple types and
            // then among the complex types; only a complex type sets complexType.
            if ((m_bo != null) && type.startsWith(m_boQualifier))
            {
                // type is defined in this document
                Element eType = getQualifiedNamedChild(m_simpleTypes, type, m_boPrefix);
                if (eType == null)
                    complexType = getQualifiedNamedChild(m_complexTypes, type, m_boPrefix);
            }
            else if (type.startsWith(m_xsQualifier))
            {
                // type is defined in XML Schema
                xsdTypeName = type.substring(m_xsPrefixOffset);
            }
        }
        // For a child object, the adapter type is the local part of the first sequence element's
        // ref, for example ref "bo:Address" gives "Address". A ref without a prefix (colon > 0
        // fails) leaves it unset.
        if (complexType != null)
        {
            Element sequence = complexType.getChild("sequence", m_xs); 
            Element child = sequence.getChild("element", m_xs);
            if (child != null)
            {
                String ref = child.getAttributeValue("ref");
                if (ref != null)
                {
                    int colon = ref.indexOf(':');
                    if (colon > 0)
                        adapterType = ref.substring(colon+1);
                }
                // maxOccurs "unbounded" gives cardinality "n"; any other value, or none, gives
                // "1".
                cardinality = "unbounded".equals(child.getAttributeValue("maxOccurs"))? "n" : "1";
            }
            // childObjectInfo supplies the child's version, relationship and server-bound flag;
            // isRequiredServerBound must be exactly "true".
            if (objInfo != null)
            {
                version = objInfo.getAttributeValue("version");
                relType = objInfo.getAttributeValue("relationship");
                isChildServerBound = "true".equals(objInfo.getAttributeValue("isRequiredServerBound"));
            }
        }
        // ObjectEventId is always a String, whatever its schema type.
        if ("ObjectEventId".equals(name))
        {
            adapterType = "String";
        }

        // Fallback mapping from XML Schema primitives; any other name, such as "long" or
        // "dateTime", stays unmapped and fails the check below.
        if (adapterType == null)
        {
            if ("boolean".equals(xsdTypeName))
                adapterType = "Boolean";
            else if ("int".equals(xsdTypeName))
                adapterType = "Integer";
            else if ("float".equals(xsdTypeName))
                adapterType = "Float";
            else if ("double".equals(xsdTypeName))
                adapterType = "Double";
            else if ("string".equals(xsdTypeName))
                adapterType = "String";
        }

        if (adapterType == null)
            throw new BusObjDocumentException("Invalid data type: " + xsdTypeName);

        // Absent values default to DEFAULT_MAX_LENGTH, version "*.*.*", cardinality "1" and
        // relationship "Containment". A non-numeric maxLength throws NumberFormatException, which
        // read(Reader) does not convert.
        return new BusObjSpecAttribute(
            name,
            adapterType,
            isKey,
            isForeignKey,
            isRequired,
            appSpecInfo,
            (maxLenStr == null)? BusObjSpecAttribute.DEFAULT_MAX_LENGTH : Integer.parseInt(maxLenStr),
            defaultValue,
            (version == null)? "*.*.*" : version,
            (cardinality == null)? "1" : cardinality,
            (relType == null)? "Containment" : relType,
            isChildServerBound,
            documentation);
    }


    /**
     * Returns true unless the element's maxOccurs is "unbounded".
     */
    private boolean getIsSingleCardinality(Element element)  throws
        BusObjDocumentException,
        DOMException,
        IOException{
    	// An absent maxOccurs counts as single cardinality.
    	String value = element.getAttributeValue("maxOccurs");
    	return !"unbounded".equals(value);    	
    }
    
    /**
     * Returns application specific information for a given element.
     * Since the structure of business object schemas requires that
     * application specific data appear within annotations under
     * appinfo, it is important to locate it properly.
     *
     * @param element Element
     * @param nodeName String
     *
     * @exception BusObjDocumentException Document format exception.
     * @exception DOMException XML format exception.
     * @exception IOException I/O exception.
     */
    private Element getBxAppInfo(Element element, String nodeName)
        throws
    BusObjDocumentException,
    DOMException,
    IOException
    {
        // Follows annotation, then appinfo, then the named node; a null element or any missing
        // step yields null, so callers may pass elements that have no annotation.
        if (element != null)
        {
            Element ann = element.getChild("annotation", m_xs);
            if (ann != null)
            {
                Element appinfo = ann.getChild("appinfo", m_xs);
                if (appinfo != null)
                {
                    // The node is matched in the business object schema namespace, so an element
                    // with the same local name in another namespace is not found.
                    return appinfo.getChild(nodeName, m_bx);
                }
            }
        }
        return null;
    }

    /**
     * Returns text of the appSpecificInfo child element, or null.
     */
    private String getAppSpecificInfoText(Element element)
        throws 
    BusObjDocumentException,
    DOMException,
    IOException
    {
        // A null element yields null, which lets callers chain this after getBxAppInfo without
        // checks.
        if (element != null)
            return element.getChildText("appSpecificInfo", m_bx);
        return null;
    }

    /**
     * Returns text content of child <documentation> element 
     * of <annotation> element.
     */
    private String getAppDocumentation(Element element)
        throws 
    BusObjDocumentException,
    DOMException,
    IOException
    {
        if (element != null)
        {
            // Unlike appSpecificInfo, documentation is read from the XML Schema namespace under
            // annotation.
            Element ann = element.getChild("annotation", m_xs);
            if (ann != null)
                return ann.getChildText("documentation", m_xs);
        }
        return null;
    }


    /**
     * Namespace definition for BusObjDef URI.
     */
    private Namespace m_bo;

    /**
     * Namespace definition for BXBOM URI.
     */
    private Namespace m_bx;

    /**
     * Namespace definition for XMLSchema URI.
     */
    private Namespace m_xs;

    /**
     * Namespace prefix for BusObjDef URI.
     */
    private String m_boPrefix;

    /**
     * Namespace qualifier for BusObjDef URI.
     */
    private String m_boQualifier = "";

    /**
     * Offset within qualified name qualifier for BusObjDef URI.
     */
    private int m_boPrefixOffset;

    /**
     * Namespace prefix for BXBOM URI.
     */
    private String m_bxPrefix;

    /**
     * Namespace qualifier for BXBOM URI.
     */
    private String m_bxQualifier = "";

    /**
     * Offset within qualified name qualifier for BXBOM URI.
     */
    private int m_bxPrefixOffset;

    /**
     * Namespace prefix for XMLSchema URI.
     */
    private String m_xsPrefix;

    /**
     * Namespace qualifier for XMLSchema URI.
     */
    private String m_xsQualifier = "";

    /**
     * Offset within qualified name qualifier for XMLSchema URI.
     */
    private int m_xsPrefixOffset;

    /**
     * List of global simple types.
     */
    private List m_simpleTypes;

    /**
     * List of global complex types.
     */
    private List m_complexTypes;

    /**
     * DOM builder. Maintained across reads to improve reuse.
     */
    private DOMBuilder m_builder;
}
