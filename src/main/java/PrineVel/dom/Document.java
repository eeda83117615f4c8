package PrineVel.dom;

import java.io.IOException;
import java.io.Writer;

import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

/**
 * Wraps a W3C DOM document, hands out its root as an Element wrapper and writes the tree as UTF-8
 * XML. The root wrapper is cached, so getRootElement and createRootElement return the same object
 * once it exists. Serializing writes only the document element and its subtree.
 */
public class Document
{
   public final static String copyrights1 = "Licensed Material - Property of Example Corp. " + 
   "Example(R) Integration Suite(R) Adapters, 5724-D17. " +
   "(C) Copyright Example Corp. 1997-2002 " +
   "- All Rights Reserved. " +
   "US Government Users Restricted Rights - Use, duplication or" +
   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
   /**
    * Indent width used by the two-argument serialize when pretty printing.
    */
   public static final int DEFAULT_INDENT = 2;
   
   private final org.w3c.dom.Document m_doc;
   /**
    * Created lazily by getRootElement or createRootElement and reused after that.
    */
   private Element m_root;
    
    
   public Document(org.w3c.dom.Document doc)
   {
      m_doc = doc;
   }
    
   public Element getRootElement()
   {
      // If the document has no element yet, nothing is cached and null is returned, so a later
      // call checks again.
      if(m_root == null)
      {
         org.w3c.dom.Element elem = m_doc.getDocumentElement();
         if(elem != null)
         {
            m_root = new Element(elem);
         }
      }
        
      return m_root;
   }
    
   public Element createRootElement(String localName, Namespace ns)
   {
      // Does nothing when a root is already cached and just returns that root.
      if(m_root == null)
      {  
         // ns must not be null. For prefix "p" and local name "order" the element is created as
         // "p:order" under the namespace's URI.
         org.w3c.dom.Element elem = m_doc.createElementNS(ns.getURI(), ns.getQualifiedName(localName));
         m_doc.appendChild(elem);
            
         m_root = new Element(elem);
         // Writes the namespace as an xmlns or xmlns:prefix attribute so that it appears in the
         // serialized output.
         m_root.addNamespaceDeclaration(ns);
      }
        
      return m_root;
   }
    
   public void serialize(Writer writer, boolean pretty) throws IOException
   {
      serialize(writer, pretty, DEFAULT_INDENT);
   }
    
   public void serialize(Writer writer, boolean pretty, int indent) throws IOException
   {
      // The encoding is declared in the output format, but the bytes themselves are produced by
      // the caller's Writer.
      OutputFormat fmt = new OutputFormat(m_doc, "UTF-8", pretty);
      if(pretty)
      {
         fmt.setIndent(indent);
         // A line width of 0 turns off line wrapping, so pretty printing only adds indentation.
         fmt.setLineWidth(0);      
      }      
      BaseMarkupSerializer serializer = new XMLSerializer(writer, fmt);
        
      serializer.serialize(m_doc.getDocumentElement());
      // Flushes the writer but leaves it open for the caller to close.
      writer.flush();
   }
    
}
