/*
 * Wraps the standard JAXP parser so that callers get this package's own Document and DOMException
 * types instead of the org.w3c.dom and parser ones. One namespace-aware factory is shared by the
 * whole class, and each newInstance call takes a fresh parser from it. build parses character
 * input into a tree, and newDocument starts an empty one.
 */
package PrineVel.dom;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;

public class DOMBuilder
{
   public final static String copyrights1 = "Licensed Material - Property of Example Corp. " + 
   "Example(R) Integration Suite(R) Adapters, 5724-D17. " +
   "(C) Copyright Example Corp. 1997-2002 " +
   "- All Rights Reserved. " +
   "US Government Users Restricted Rights - Use, duplication or" +
   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   
   /**
    * Shared by every instance; it is set up once in the static block before any newInstance call
    * can use it.
    */
   private final static DocumentBuilderFactory m_dbf = DocumentBuilderFactory.newInstance();
    
   static
   {
      // Namespace awareness is needed because Element looks up children by local name and
      // namespace URI.
      m_dbf.setNamespaceAware(true);
      try
      {
         // Turns off loading of external general entities, external parameter entities and
         // external DTDs while parsing.
         m_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         m_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         m_dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (ParserConfigurationException pce)
      {
         // parser does not support these features; keep its defaults
      }
   }
    
   private final DocumentBuilder m_builder;
   
   private DOMBuilder(DocumentBuilder builder)
   {
      m_builder = builder;
   }
   
   /**
    * Each call makes its own parser, so separate instances do not share parser state.
    */
   public static DOMBuilder newInstance() throws DOMException
   {
      try
      {
         return new DOMBuilder(m_dbf.newDocumentBuilder());
      } catch (ParserConfigurationException pce)
      {
         throw new DOMException(pce.getMessage());
      }
   }
   
   public Document build(Reader reader) throws DOMException
   {
      try
      {
         // Any parse or I/O failure is rethrown as a DOMException that carries only the original
         // message.
         return new Document(m_builder.parse(new InputSource(reader)));
      } catch (Exception e)
      {
         throw new DOMException(e.getMessage());
      }
   }
   
   public Document newDocument() throws DOMException
   {
      try
      {
         return new Document(m_builder.newDocument());
      } catch (Exception e)
      {
         throw new DOMException(e.getMessage());
      }
   }

}
