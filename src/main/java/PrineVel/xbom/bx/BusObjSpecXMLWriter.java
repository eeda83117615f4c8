/*
 * Turns one business object definition into an XML Schema document and writes it to a Writer.
 * write fetches the object's dependency set and a prefix map from the schema directory and keeps
 * them in fields; the root-element and child-object helpers read those fields, so those helpers
 * must run after write has filled them. write then adds an import for each child type and builds
 * the top-level element and its complex type. Each attribute becomes a simple element or a
 * reference to a child object's element, and annotations carry the extra metadata in the bx
 * namespace.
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

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BusObjSpecXMLWriter implements BusObjSpecConstants
{
   public static final String copyrights1="Licensed "+
   "Material - Property of IBM IBM(R) WebSphere(R) Business "+
   "Integration Adapters, 5724-D17. (C) Copyright IBM Corp. "+
   "1997-2002 - All Rights Reserved. US Government Users "+
   "Restricted Rights - Use, duplication or"+
   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   private final static Namespace m_xml = Namespace.getNamespace("xml","http://www.w3.org/XML/1998/namespace");
   private final static Namespace m_xs = Namespace.getNamespace("xs","http://www.w3.org/2001/XMLSchema");
   /**
    * Namespace of the extension elements placed inside xs:appinfo, such as boDefinition,
    * boAttribute, attributeInfo and childObjectInfo.
    */
   private final static Namespace m_bx = Namespace.getNamespace("bx","http://www.ibm.com/websphere/valredor/2002/BOSchema");

   protected final BusObjSchema m_bsDir;
   /**
    * Both fields are replaced on each call to write; until the first call they are null.
    */
   protected Set m_dependencies;
   protected Map m_boPrefixes;

   /**
    * Created on the first write and reused by later calls on this writer.
    */
   private DOMBuilder m_builder;

   /**
    * Computed once when the class loads, so every schema from this JVM stamps the same time zone
    * name even if the default changes later.
    */
   private final static String m_timezone = Calendar.getInstance().getTimeZone().getDisplayName();
   private final static String m_localeDesc = " "+m_timezone+"; "+Locale.getDefault().getDisplayName();

   public BusObjSpecXMLWriter(BusObjSchema bsDir)
   {
      m_bsDir = bsDir;
   }

   public void write(String topLevelBoName, Writer w) throws IOException, DOMException, BusObjDocumentException
   {
      // Delegates with indenting off and an indent level of 0.
      write(topLevelBoName, w, false, 0);
   }

   public void write(String topLevelBoName, Writer w, boolean bIndent) throws IOException, DOMException, BusObjDocumentException
   {
      write(topLevelBoName, w, bIndent, Document.DEFAULT_INDENT);
   }

   public void write(String topLevelBoName, Writer w, boolean bIndent, int indentLevel) throws IOException, DOMException, BusObjDocumentException
   {
      if (m_builder == null)
         m_builder = DOMBuilder.newInstance();

      // The steps must stay in this order: createRootSchemaElement reads m_dependencies and
      // m_boPrefixes, and setBoChildBusObj reads m_boPrefixes.
      Document doc = m_builder.newDocument();
      // Get all child BOs
      m_dependencies = m_bsDir.getBusObjDependencies(topLevelBoName);
      // prepare namespaces for all BOs
      m_boPrefixes = m_bsDir.getBusObjPrefixes(m_dependencies);
      // get complete definitions for top-level and child BOs
      BusObjSpecDefinition topLevelDef = m_bsDir.getBusObjSpecDefinition(topLevelBoName);

      // Create root schema element with namespaces
      Element schemaElement = createRootSchemaElement(doc, topLevelBoName);

      // Set imports for child BOs
      for (Iterator it = topLevelDef.getChildBusObjTypes().iterator();
           it.hasNext();)
      {
         // Imports come from the top-level definition's child types, while namespace declarations
         // on the root come from the full dependency set.
         setImportSchema(schemaElement, (String)it.next());
      }

      // Create target element and its metadata
      Element targetElement = createTargetElement(schemaElement, topLevelDef);

      // Get through all object attributes
      for (Iterator it = topLevelDef.getAttributes().iterator();
           it.hasNext();)
      {
         BusObjSpecAttribute attr = (BusObjSpecAttribute)it.next();
         // Child objects become references to another schema's element; all other attributes
         // become simple typed elements.
         if (attr.isBusObj())
            setBoChildBusObj(targetElement, topLevelDef, attr);
         else
            setBoAttribute(targetElement, topLevelDef, attr);
      }
      // output the result xml to the writer
      doc.serialize(w, bIndent, indentLevel);
   }

   protected void setImportSchema(Element schemaElement, String dep)
   {
      Element e = schemaElement.createElement("import", m_xs);
      schemaElement.addContent(e);
      // The schemaLocation assumes the child's schema sits beside this one in a file named after
      // the type, e.g. Address gives Address.xsd.
      e.setAttribute("namespace", m_bsDir.getBusObjSpecURI(dep));
      e.setAttribute("schemaLocation", dep+".xsd");
   }

   protected Element createRootSchemaElement(Document doc, String boName)
   {
      // The root gets the xs prefix, the bx prefix, and one prefix per dependency taken from
      // m_boPrefixes.
      Element schemaElement = doc.createRootElement("schema", m_xs);
      // add namespace for business object
      schemaElement.addNamespaceDeclaration(m_bx);
      String targetURI = m_bsDir.getBusObjSpecURI(boName);

      // set namespaces for all child BOs
      for (Iterator it = m_dependencies.iterator(); it.hasNext();)
      {
         String dep = (String)it.next();
         schemaElement.addNamespaceDeclaration(
            Namespace.getNamespace((String)m_boPrefixes.get(dep),m_bsDir.getBusObjSpecURI(dep)));
      }

      // target namespace for properties b.o. schema
      schemaElement.setAttribute("targetNamespace",targetURI);
      // set some schema wise defaults
      schemaElement.setAttribute("elementFormDefault",m_bsDir.getElementFormQualifiedOption() ? "qualified" : "unqualified");

      // set the schema date and timezone
      schemaElement.addContent(schemaElement.createElement("annotation", m_xs).addContent(
                                               schemaElement.createElement("documentation", m_xs).setText(
                                                                                   DateFormat.getDateTimeInstance().format(new Date())+m_localeDesc)));
      return schemaElement;
   }

   /**
    * Adds an xs:simpleType (anonymous when name is null) holding an xs:restriction on baseType.
    * The restriction is returned so callers can append facets such as maxLength or enumeration to
    * it.
    */
   private Element createSimpleTypeElement(Element e, String name, String baseType)
   {
      Element el_type = e.createElement("simpleType", m_xs);
      if (name != null)
         el_type.setAttribute("name", name);
      e.addContent(el_type);

      Element el_r = el_type.createElement("restriction", m_xs);
      el_r.setAttribute("base", baseType);
      el_type.addContent(el_r);
      return el_r;
   }

   protected Element createTargetElement(Element schemaElement, BusObjSpecDefinition boDef)
   {
      // create element with a name of the business object
      Element el = schemaElement.createElement("element", m_xs);
      el.setAttribute("name", boDef.getName());
      schemaElement.addContent(el);
      // set schema-wide attributes and base annotation, returns appinfo element
      Element appinfo = setAppInfo(el, "boDefinition", null, createAppInfoElement(el, boDef.getAppSpecInfo()), null, null, true);

      appinfo.setAttribute("version",boDef.getVersion());

      // create contained-in-element complex type with own sequence
      Element el_complexType = el.createElement("complexType", m_xs);
      // The sequence is added before the attribute declarations because XML Schema requires
      // particles to come before attributes in a complexType. The sequence is returned, so write
      // puts each business object attribute inside it.
      el.addContent(el_complexType);
      Element el_cType_sq = el_complexType.createElement("sequence", m_xs);
      el_complexType.addContent(el_cType_sq);

      setElementAttribute(el_complexType, "version", "xs:token", false, "0.0.0");
      setElementAttribute(el_complexType, "delta", "xs:boolean", false, "false");
      // verb has no type attribute; its type is an anonymous enumeration of the definition's verb
      // names built by setVerbType.
      setVerbType(setElementAttribute(el_complexType, "verb", null, true, null), boDef);
      return el_cType_sq;
   }

   /**
    * Adds an xs:attribute to e and returns it. The type, use="required" and default are written
    * only when typeName is non-null, isRequired is true or defVal is non-null.
    */
   private Element setElementAttribute(Element e, String name, String typeName, boolean isRequired, String defVal)
   {
      Element at = e.createElement("attribute", m_xs);
      at.setAttribute("name", name);
      e.addContent(at);
      if (typeName != null)
         at.setAttribute("type", typeName);
      if (isRequired)
         at.setAttribute("use", "required");
      if (defVal != null)
         at.setAttribute("default", defVal);
      return at;
   }

   private void setVerbType(Element e, BusObjSpecDefinition boDef)
   {
      // Each verb becomes one enumeration value of an NMTOKEN restriction, with its app-specific
      // info, if any, under a boVerb annotation.
      Element el = createSimpleTypeElement(e, null, "xs:NMTOKEN");
      for (Iterator it = boDef.getVerbs().iterator(); it.hasNext();)
      {
         Element ev = el.createElement("enumeration", m_xs);
         el.addContent(ev);
         BusObjSpecVerb verb = (BusObjSpecVerb)it.next();
         ev.setAttribute("value", verb.getName());
         setAppInfo(ev, "boVerb", null, createAppInfoElement(e, verb.getAppSpecInfo()), null, null, false);
      }
   }

   protected void setBoAttribute(Element paren, BusObjSpecDefinition boDef, BusObjSpecAttribute attr)
   {
      // Create appinfo node, which is the part of each non-BO xsd:element
      Element el = paren.createElement("element", m_xs);
      el.setAttribute("name", attr.getName());
      paren.addContent(el);
      Element appinfo = createAppInfoElement(el, attr.getAppSpecInfo());
      Element attrElement = createBoAttributeElement(el, attr);
      // The annotation is added before any type is set, so an anonymous simpleType from
      // setBoAttributeType comes after it, matching the order XML Schema requires inside
      // xs:element.
      setAppInfo(el, "boAttribute", attr.getComments(), appinfo, attrElement, null, false);
      // set type; the event id is always a plain string
      if ("ObjectEventId".equals(attr.getName()))
         el.setAttribute("type", "xs:string");
      else
         setBoAttributeType(el, attr.getTypeId(), Integer.toString(attr.getMaxLength()));

      String defaultValue = attr.getDefaultValue();
      // An empty default string is treated like no default.
      if (defaultValue != null && defaultValue.length() > 0)
         el.setAttribute("default", defaultValue);
      if (!attr.isRequired())
         el.setAttribute("minOccurs", "0");
   }

   public void setBoChildBusObj(Element paren, BusObjSpecDefinition definition, BusObjSpecAttribute attr)
   {
      // Define child element in the parent element
      Element el = paren.createElement("element", m_xs);
      el.setAttribute("name",attr.getName());
      paren.addContent(el);
      // Define each of the appinfo child nodes
      Element appinfo = createAppInfoElement(el,attr.getAppSpecInfo());
      Element attrElement = createBoAttributeElement(el, attr);
      Element childElement = createBoChildInfoElement(el, attr);
      setAppInfo(el, "boAttribute", attr.getComments(), appinfo, attrElement, childElement, false);

      // Define cardinality (minOccurs="0") if not required
      if (!attr.isRequired())
         el.setAttribute("minOccurs", "0");
      // Attach complex type to this element
      String childType = attr.getTypeDesc();
      // The ref is the child's prefix and type name, e.g. prefix ns1 and type Address give
      // ref="ns1:Address".
      setBoChildType(el, (String)m_boPrefixes.get(childType) + ":" + childType, attr.isMulitpleCardinality());
   }

   /**
    * Builds an xs:annotation with optional documentation and an appinfo wrapping a bx element
    * named nodeName. That bx element holds whichever of the three child elements are non-null. It
    * returns null, and adds nothing, when there is no comment, no child element and toAlwaysCreate
    * is false. With only a comment it returns null even though it adds the documentation.
    */
   private Element setAppInfo(Element paren, String nodeName, String comm, Element appInfo, Element attrElement, Element childElement, boolean toAlwaysCreate)
   {
      boolean bCreate = (appInfo != null ||
                         attrElement != null ||
                         childElement != null);
      boolean bComm = (comm != null);

      if (!(bCreate || bComm || toAlwaysCreate))
         return null;

      Element ann = paren.createElement("annotation", m_xs);
      paren.addContent(ann);
      if (bComm)
         ann.addContent(ann.createElement("documentation", m_xs).setText(comm));

      Element appinfo = null;
      if (bCreate || toAlwaysCreate)
      {
         appinfo = ann.createElement(nodeName, m_bx);
         if (appInfo != null)
            appinfo.addContent(appInfo);
         if (attrElement != null)
            appinfo.addContent(attrElement);
         if (childElement != null)
            appinfo.addContent(childElement);
         ann.addContent(ann.createElement("appinfo", m_xs).addContent(appinfo));
      }
      return appinfo;
   }

   private Element createAppInfoElement(Element paren, String appInfoStr)
   {
      // Null and empty strings both mean no appSpecificInfo element.
      if (appInfoStr != null && appInfoStr.length() != 0)
      {
         Element el = paren.createElement("appSpecificInfo", m_bx);
         el.setText(appInfoStr);
         return el;
      }
      else
         return null;

   }

   private Element createBoAttributeElement(Element paren, BusObjSpecAttribute attr)
   {
      // An attributeInfo element is made only when at least one of the three flags holds.
      // Otherwise null tells setAppInfo to skip it.
      if (!attr.isTextEx() && !attr.isKey() && !attr.isForeignKey())
         return null;

      Element el = paren.createElement("attributeInfo", m_bx);
      if (attr.isTextEx())
         el.setAttribute("textType", attr.getTypeDesc());
      if (attr.isKey())
         el.setAttribute("isKey", "true");
      if (attr.isForeignKey())
         el.setAttribute("isForeignKey", "true");
      return el;
   }

   private Element createBoChildInfoElement(Element paren, BusObjSpecAttribute attr)
   {
      Element el = paren.createElement("childObjectInfo", m_bx);
      el.setAttribute("version", attr.getChildBOVersion());

      String relationship = attr.getRelationship();
      // The relationship is written only when it differs from "Containment", so a missing
      // attribute means Containment.
      if (!"Containment".equals(relationship))
         el.setAttribute("relationship", relationship);

      if (attr.isRequiredServerBound())
         el.setAttribute("isRequiredServerBound", "true");
      return el;
   }

   private void setBoAttributeType(Element paren, int typeId, String maxLength)
   {
      String attrType;
      // Only the boolean, integer, float and double type ids get their own schema type; every
      // other id falls back to xs:string.
      switch (typeId)
      {
         case BusObjSpecAttribute.TYPE_BOOLEAN:
            attrType = "xs:boolean";
            break;
         case BusObjSpecAttribute.TYPE_INTEGER:
            attrType = "xs:int";
            break;
         case BusObjSpecAttribute.TYPE_FLOAT:
            attrType = "xs:float";
            break;
         case BusObjSpecAttribute.TYPE_DOUBLE:
            attrType = "xs:double";
            break;
         default:
            attrType = "xs:string";
            break;
      }
      if ("xs:string".equals(attrType) && maxLength != null)
      {
         // String attributes get an anonymous restriction instead of a type attribute. For
         // example, a max length of 40 gives restriction base xs:string with a maxLength value of
         // 40.
         Element el = createSimpleTypeElement(paren, null, attrType);
         Element ml = el.createElement("maxLength", m_xs);
         ml.setAttribute("value", maxLength);
         el.addContent(ml);
      }
      else
         paren.setAttribute("type", attrType);
   }

   private void setBoChildType(Element paren, String attrType, boolean isMulti)
   {

      // The child element gets its own complex type whose sequence holds a single ref to the child
      // object's global element.
      Element element_complexType = paren.createElement("complexType", m_xs);
      paren.addContent(element_complexType);
      Element element_complexType_sequence = element_complexType.createElement("sequence", m_xs);
      element_complexType.addContent(element_complexType_sequence);

      Element element_child = element_complexType_sequence.createElement("element", m_xs);
      element_child.setAttribute("ref", attrType);
      if (isMulti)
         element_child.setAttribute("maxOccurs", "unbounded");
      element_complexType_sequence.addContent(element_child);

      if (isMulti)
      {
         // Multi-cardinality children also get an optional size attribute of type
         // xs:positiveInteger, defaulting to 1.
         setElementAttribute(element_complexType, "size", "xs:positiveInteger", false, "1");
      }
   }

   /**
    * Builds an xs:unique constraint named name: nodes picked by xPath must have distinct values of
    * their index attribute.
    */
   private void setBoChildIndex(Element paren, String xPath, String name)
   {
      Element el = paren.createElement("unique", m_xs);
      el.setAttribute("name", name);
      paren.addContent(el);
      Element el_s = el.createElement("selector", m_xs);
      el_s.setAttribute("xpath", xPath);
      el.addContent(el_s);
      Element el_f = el.createElement("field", m_xs);
      el_f.setAttribute("xpath", "@index");
      el.addContent(el_f);
   }
}
