package PrineVel.dom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Thin wrapper over a W3C DOM element that reads attributes, text, namespace declarations and
 * children, and builds new content. Child lookups match both the local name and the namespace URI,
 * so callers pass a Namespace. Wrappers are made on demand and hold no state besides the wrapped
 * node, so two wrappers of one node change the same tree. New elements come from createElement
 * unattached, and they join the tree only through addContent.
 */
public class Element
{

   public final static String copyrights1 = "Licensed Material - Property of Example Corp. "
			+ "Example(R) Integration Suite(R) Adapters, 5724-D17. "
			+ "(C) Copyright Example Corp. 1997-2002 " + "- All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   
   private static final String ATTR_XML_NS = "xmlns";
   private static final String PREFIX_XML_NS = ATTR_XML_NS + ":";
   /**
    * Equals 6, the length of "xmlns:", and is used to cut the prefix out of a declaration
    * attribute name.
    */
   private static final int PREFIX_XML_NS_LEN = PREFIX_XML_NS.length();


   private final org.w3c.dom.Element m_element;

   public Element(org.w3c.dom.Element element)
   {
      m_element = element;
   }

   public String getAttributeValue(String attrName)
   {
      // getAttribute returns an empty string for a missing attribute, so this check lets null mean
      // absent and "" mean present but empty.
      if (m_element.hasAttribute(attrName))
      {
         return m_element.getAttribute(attrName);
      }

      return null;
   }

   public Namespace getNamespace()
   {
      // A null DOM prefix becomes the empty prefix in Namespace.
      return Namespace.getNamespace(m_element.getPrefix(), m_element
            .getNamespaceURI());
   }

   public String getName()
   {
      return m_element.getLocalName();
   }

   /**
    * Only prefixed declarations are collected. A default "xmlns" attribute does not start with
    * "xmlns:" and is skipped. For xmlns:a="urn:x" the entry has prefix "a" and URI "urn:x". The
    * returned list is read-only.
    */
   public List getAdditionalNamespaces()
   {
      List namespaces = new ArrayList();

      NamedNodeMap attrs = m_element.getAttributes();
      for (int i = 0, len = attrs.getLength(); i < len; ++i)
      {
         Node node = attrs.item(i);
         if (node.getNodeType() == Node.ATTRIBUTE_NODE)
         {
            Attr attr = (Attr) node;
            String attrName = attr.getName();
            if (attrName.startsWith(PREFIX_XML_NS))
            {
               // A prefixed declaration on this element is also a namespace attribute that looks
               // like any other attribute.
               namespaces.add(Namespace.getNamespace(attrName.substring(PREFIX_XML_NS_LEN), attr.getNodeValue()));
            }
         }
      }

      return Collections.unmodifiableList(namespaces);
   }

   /**
    * Looks only at direct children, in document order, and returns a read-only list that may be
    * empty.
    */
   public List getChildren(String name, Namespace ns)
   {
      List children = new ArrayList();

      NodeList childNodes = m_element.getChildNodes();
      for (int i = 0, len = childNodes.getLength(); i < len; ++i)
      {
         Node node = childNodes.item(i);
         if (node.getNodeType() == Node.ELEMENT_NODE)
         {
            org.w3c.dom.Element elem = (org.w3c.dom.Element) node;
            // Objects.equals lets a child with no namespace match a Namespace whose URI is null.
            if(elem.getLocalName().equals(name) && Objects.equals(elem.getNamespaceURI(), ns.getURI()))
            {
               children.add(new Element(elem));
            }
         }
      }

      return Collections.unmodifiableList(children);
   }

   /**
    * Returns the first matching direct child, or null when none matches.
    */
   public Element getChild(String name, Namespace ns)
   {
     
      NodeList childNodes = m_element.getChildNodes();
      for (int i = 0, len = childNodes.getLength(); i < len; ++i)
      {
         Node node = childNodes.item(i);
         if (node.getNodeType() == Node.ELEMENT_NODE)
         {
            org.w3c.dom.Element elem = (org.w3c.dom.Element) node;
            if(elem.getLocalName().equals(name) && Objects.equals(elem.getNamespaceURI(), ns.getURI()))
            {
               return new Element(elem);
            }
         }
      }

      return null;
   }

   /**
    * Returns only the first plain text child, without joining the rest. CDATA sections have a
    * different node type and are not read. Returns null when there is no text child.
    */
   public String getText()
   {
      NodeList nodeList = m_element.getChildNodes();
      for(int i = 0, len = nodeList.getLength(); i < len; ++i)
      {
         Node node = nodeList.item(i);
         if (node.getNodeType() == Node.TEXT_NODE)
         {
            return ((Text)node).getData();
         }
      }

      return null;
   }

   public String getChildText(String name, Namespace ns)
   {
      Element child = getChild(name, ns);
      if (child != null) { return child.getText(); }

      return null;
   }

   /**
    * The new element belongs to this element's document but is not attached. A null ns gives an
    * element with no namespace.
    */
   public Element createElement(String name, Namespace ns)
   {
      org.w3c.dom.Document doc = m_element.getOwnerDocument();
      org.w3c.dom.Element elem = ns == null
            ? doc.createElementNS(null, name)
            : doc.createElementNS(ns.getURI(), ns.getQualifiedName(name));

      return new Element(elem);
   }

   public void addNamespaceDeclaration(Namespace ns)
   {
      if (ns != null)
      {
         // A namespace with prefix "p" becomes attribute "xmlns:p", and one without a prefix
         // becomes the default "xmlns".
         String attr = ns.hasPrefix() ? new StringBuffer().append(PREFIX_XML_NS).append(ns.getPrefix()).toString() : ATTR_XML_NS;
         m_element.setAttribute(attr, ns.getURI());
      }
   }

   public void setAttribute(String name, String value)
   {
      m_element.setAttribute(name, value);
   }

   public void setAttribute(String name, String value, Namespace ns)
   {
      // Sets a plain attribute under the prefixed name, such as "p:id", without a namespace URI.
      m_element.setAttribute(ns.getQualifiedName(name), value);
   }

   public Element setText(String text)
   {
      org.w3c.dom.Document doc = m_element.getOwnerDocument();
      // Appends a new text node rather than replacing existing text, so two calls leave two text
      // children. Returns this so calls can be chained.
      m_element.appendChild(doc.createTextNode(text)); 

      return this;
   }

   public Element addContent(Element child)
   {
      // Under standard DOM rules the child must come from the same document, and a child that
      // already has a parent is moved here.
      m_element.appendChild(child.m_element);
      return this;
   }

}
