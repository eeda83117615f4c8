package PrineVel.XMLServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.XMLException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Vector;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * This class contains methods necessary to create a DOM (Document Object Model)
 * and build an instance of the class into an appropriate XML file.  It is a
 * base class that is used for base-level methods needed by XML methods.
 *
 */
public class XMLDOMBase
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

   /**
    * Null until createDOM runs. Every element, text and attribute helper creates nodes through it,
    * so createDOM must come first. Nodes built for an earlier document cannot be attached after
    * createDOM replaces it.
    */
   protected Document domDoc;

   // These constants define the strings to serialize to Yes and No for boolean values
   protected static String CW_YES = "Yes";
   /**
    * The readers compare case-sensitively with CW_YES, so "yes" or "true" read back as false.
    * These are non-final statics shared by every subclass.
    */
   protected static String CW_NO = "No";
   /**
    * Create a new Document Object Model (DOM) for this object. When a DOM is
    * created the root element is returned. The name of the root element is passed
    * in.
    *
    * @param rootName name of the root element.
    * @return the newly-created dom's root element.
    * @throws XMLException XML Exception
    */
   protected Element createDOM(String rootName) throws XMLException
   {
      // A null namespace URI creates the root with no namespace. Calling this again discards the
      // previous document.
      domDoc = new DOMImplementationImpl().createDocument(null, rootName, null);
      return domDoc.getDocumentElement();
   }

   /**
    * Add a new element with the given tag name and value (as text).
    *
    * @param parent the parent element to add the new element to.
    * @param tagName the xml tag name of the new element.
    * @param value the value of the new element.
    * @return the new element.
    */
   protected Element addElement(Element parent, String tagName, String value)
   {
      // A null value gives an empty element, unlike the Object overload, which adds nothing in
      // that case.
      Element domElement = domDoc.createElement(tagName);
      if (value != null)
      {
         domElement.appendChild(stringToDOMText(value));
      }
      parent.appendChild(domElement);
      return domElement;
   }


   /**
    * Add a new element with the given tag name and value (as text).
    *
    * @param parent the parent element to add the new element to.
    * @param tagName the xml tag name of the new element.
    * @param value the value of the new element.
    * @return the new element.
    */
   protected Element addElement(Element parent, String tagName, int value)
   {
      Element domElement = domDoc.createElement(tagName);
      domElement.appendChild(stringToDOMText(new Integer(value).toString()));
      parent.appendChild(domElement);
      return domElement;
   }

   /**
    * Create a new element with the given tag name and value (as text).
    *
    * @param parent the parent element to add the new element to.
    * @param tagName the xml tag name of the new element.
    * @param value the value of the new element.
    * @return the new element, or null if value is null.
    */
   protected Element addElement(Element parent, String tagName, Object value)
   {
      // When value is null this adds nothing and returns null, so callers must check the result
      // before using it.
      if (value != null)
      {
         Element domElement = domDoc.createElement(tagName);
         domElement.appendChild(stringToDOMText(value.toString()));
         parent.appendChild(domElement);
         return domElement;
      }

      return null;
   }
   /**
    * Convert a string to text.
    *
    * @param str the string to be converted.
    * @return the resulting text
    */
   protected Text stringToDOMText(String str)
   {
       return domDoc.createTextNode(str);
   }


   /**
    * Set an attribute to the XML Element with the given string value.
    *
    * @param e XML Element.
    * @param attrName Name of the attribute to set.
    * @param str String value of the attribute.
    * @exception XMLException
    */
   protected void setAttribute(Element e, String attrName, String str)
              throws XMLException
   {
      // Unlike the other overloads, a null or empty string does not write an empty attribute. It
      // is rejected with an XMLException that names the attribute.
      if (!"".equals(str) && null != str)
      {
         e.setAttribute(attrName, str);
      }
      else
      {
        Vector msgArgs = new Vector(1);
        msgArgs.addElement(attrName);
        throw new XMLException(CxContext.msgs.generateMsg(36002,6,msgArgs));
      }
   }

   /**
    * Set an attribute to the XML Element with the given boolean value.
    *
    * @param e XML Element.
    * @param attrName Name of the attribute to set.
    * @param b Boolean value of the attribute to write out. Translated to Yes/No.
    */
   protected void setAttribute(Element e, String attrName, boolean b)
   {
      // Written as Yes or No so that getBoolAttribute can read it back.
      String str = b ? CW_YES : CW_NO;
      e.setAttribute(attrName, str);
   }

   /**
    * Set an attribute to the XML Element with the given integer value.
    *
    * @param e XML Element.
    * @param attrName Name of the attribute to set.
    * @param n Integer value of the attribute.
    */
   protected void setAttribute(Element e, String attrName, int n)
   {
      String str = new Integer(n).toString();
      e.setAttribute(attrName, str);
   }

   /**
    * Set an attribute to the XML Element with the given float value.
    *
    * @param e XML Element.
    * @param attrName Name of the attribute to set.
    * @param f Float value of the attribute.
    */
   protected void setAttribute(Element e, String attrName, float f)
   {
      // Uses the Float.toString form, so 3 becomes "3.0" and 10000000 becomes "1.0E7".
      String str = new Float(f).toString();
      e.setAttribute(attrName, str);
   }

   /**
    * Get the value of a boolean attribute of the given XML Element.
    *
    * @param e  XML Element
    * @param attr the attribute name
    * @return true if value of attribute is Yes, false otherwise
    */
   protected boolean getBoolAttribute(Element e, String attr)
   {
      // Only an exact "Yes" yields true. A missing attribute or any other text yields false.
      String s = new String(e.getAttribute(attr));
      return CW_YES.equals(s);
   }

   /**
    * Get the String value of an attribute of the given XML Element.
    *
    * @param e  XML Element
    * @param attr the attribute name
    * @return the string value of the attribute
    */
   protected String getAttribute(Element e, String attr)
   {
      return new String(e.getAttribute(attr));
   }

   /**
    * Convert the string equivalent of the boolean in the XML Element
    * to a real Boolean object.
    *
    * @param e  XML Element
    * @return The converted boolean object.
    */
   protected Boolean getBoolNodeValue(Element e)
   {
      // getTextContent joins all descendant text, so text in nested elements becomes part of the
      // value.
      String s = new String(e.getTextContent());
      return new Boolean(CW_YES.equals(s));
   }


   /**
    * Convert the string equivalent of the boolean in the XML Node
    * to a real Boolean object.
    *
    * @param node  XML Node
    * @return The converted boolean object.
    */
   protected Boolean getBoolNodeValue(Node node)
   {
      String s = new String(node.getTextContent());
      return new Boolean(CW_YES.equals(s));
   }

   /**
    * Get the string value of the given XML Element.
    *
    * @param e  XML Element
    * @return the string value of the element.
    */
   protected String getNodeValue(Element e)
   {
      return new String(e.getTextContent());
   }

   /**
    * Get the string value of the given XML Node.
    *
    * @param node  XML Node
    * @return the string value of the node.
    */
   protected String getNodeValue(Node node)
   {
      return new String(node.getTextContent());
   }

   /**
    * Convert the string that represents an integer to the Integer data type.
    *
    * @param node  XML Node
    * @return the integer value of the node.
    */
   protected Integer getIntNodeValue(Node node)
   {
      // Integer parsing does not trim, so surrounding whitespace or a decimal point throws
      // NumberFormatException.
      String s = new String(node.getTextContent());
      return new Integer(s);
   }

   /**
    * Convert the string that represents an integer to the Integer data type.
    *
    * @param e  XML Element
    * @return the integer value of the element.
    */
   protected Integer getIntNodeValue(Element e)
   {
      String s = new String(e.getTextContent());
      return new Integer(s);
   }

   /**
    * Convert the string that represents an double to the Double data type.
    *
    * @param node  XML Node
    * @return the Double value of the node.
    */
   protected Double getDoubleNodeValue(Node node)
   {
      // Double and Float parsing trim leading and trailing whitespace, unlike the Integer readers.
      // Non-numeric text throws NumberFormatException.
      String s = new String(node.getTextContent());
      return new Double(s);
   }

   /**
    * Convert the string that represents an float to the Float data type.
    *
    * @param node  XML Node
    * @return the Float value of the node.
    */
   protected Float getFloatNodeValue(Node node)
   {
      String s = new String(node.getTextContent());
      return new Float(s);
   }

   /**
    * Writes the DOM as a string of xml.
    *
    * @return the xml.
    * @throws IOException IO Error
    * @throws XMLException xml Error
    */
   public String convertDOMtoString() throws XMLException, IOException
   {
      // OutputFormat takes its settings from domDoc. Only the document element is serialized, so
      // nodes beside it at document level are not written.
      OutputFormat format = new OutputFormat(domDoc);
      StringWriter str = new StringWriter();
      BaseMarkupSerializer output = new XMLSerializer(str, format);
      output.asDOMSerializer();
      output.serialize(domDoc.getDocumentElement());

      return str.toString();
   }
}
