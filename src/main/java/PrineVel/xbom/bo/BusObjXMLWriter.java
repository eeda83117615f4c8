/*
 * Serializes a stream of business-object parse callbacks into XML written to the wrapped Writer.
 * onBusObjDefinitionBegin must come first: it writes the XML declaration and the root start tag,
 * declaring the root type's namespace as the default and under the "bo" prefix, plus one prefixed
 * namespace per dependency. It also caches the dependency set and prefix map that every later call
 * uses to qualify element names. Child-definition begin/end calls bracket nested elements and
 * raise or lower m_indentLevel. That single counter drives both indentation and whether getBoQName
 * adds a prefix. setEncoding and setOutputFormat only take effect if called before the definition
 * begins.
 */
package PrineVel.xbom.bo;

import PrineVel.xbom.BusObjDocumentException;
import PrineVel.xbom.bx.BusObjSpecConstants;
import PrineVel.xbom.model.BusObjSchema;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BusObjXMLWriter
   extends FilterWriter
   implements BusObjSpecConstants, BusObjHandler
{
   public static final String copyrights1 = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved.";

   /**
    * Platform line separator, written after each line only when newline output is turned on.
    */
   private static final String LINE_SEPARATOR = 
                  System.getProperty("line.separator");
   
   /**
    * Schema that gives, per type name, the dependencies, namespace prefixes and namespace URI used
    * in the output.
    */
   private final BusObjSchema m_bsDir;
   /**
    * When null, the schema location is built from the root type name plus ".xsd".
    */
   private final String m_schemaLocation;

   /**
    * Both are filled in by onBusObjDefinitionBegin; m_boPrefixes maps a type name to its namespace
    * prefix.
    */
   private Set m_boDependencies;
   private Map m_boPrefixes;
   
   /**
    * With the defaults (null indent, no newline) the whole document comes out on one line.
    */
   private String m_indent;
   private boolean m_newline;
   /**
    * Number of open child-definition wrapper elements; zero means names are written unprefixed, at
    * root level.
    */
   private int m_indentLevel;
   
   /**
    * Only written into the XML declaration; the actual character encoding is whatever the wrapped
    * Writer uses.
    */
   private String m_encoding = DEFAULT_ENCODING;
   
   public BusObjXMLWriter(BusObjSchema schema,
                          Writer out)
   {
      this(schema, out, null);
   }

   public BusObjXMLWriter(BusObjSchema schema,
                          Writer out,
                          String schemaLocation)
   {
      super(out);
      m_bsDir = schema;
      m_schemaLocation = schemaLocation;
   }

   public void setEncoding(String encoding)
   {
      m_encoding = encoding;
   }
   
   /**
    * For example, setOutputFormat("  ", true) indents two spaces per nesting level and ends each
    * line with the platform separator.
    */
   public void setOutputFormat(String indent, boolean newline)
   {
      m_indent = indent;
      m_newline = newline;
   }

   //--------------------------------------------------------------------------
   //---------------------- BusObjHandler Implementation ----------------------
   //--------------------------------------------------------------------------
   
   public void onBusObjDefinitionBegin(BusObjContext parentContext, 
                                       String version,
                                       String verb,
                                       boolean delta)
      throws BusObjDocumentException, IOException
   {
      String boType = parentContext.getType();

      m_boDependencies = m_bsDir.getBusObjDependencies(boType);
      m_boPrefixes = m_bsDir.getBusObjPrefixes(m_boDependencies);

      writeln("<?xml version=\"1.0\" encoding=\"" + m_encoding + "\"?>");

      openTag(boType);
      String namespace = m_bsDir.getBusObjSpecURI(boType);
      // The same URI is bound both as the default namespace and to "bo", so the unprefixed root
      // name and the "bo:" fallback names resolve to it.
      write(" xmlns=\"" + namespace + "\"");
      write(" xmlns:" + PREFIX_BO + "=\"" + namespace + "\"");

      // Each dependent type gets its own prefix declaration, so getBoQName can later qualify
      // children with that prefix.
      Iterator iter = m_boDependencies.iterator();
      while (iter.hasNext()) {
         String dependent = (String) iter.next();
         write(" xmlns:" + m_boPrefixes.get(dependent) + "=\"" + 
               m_bsDir.getBusObjSpecURI(dependent) + "\"");
      }   
      
      write(" xmlns:xsi=\"" + URI_W3_INSTANCE + "\"");

      // Example: root type Customer with no explicit location gives
      // xsi:schemaLocation="<namespace> file:Customer.xsd".
      String schemaLocation = (m_schemaLocation == null) ? 
                               boType + DEFAULT_SCHEMA_EXT :
                               m_schemaLocation;
      
      write(" xsi:schemaLocation=\"" + namespace + " file:" + 
            schemaLocation + "\"");

      // write version, verb and delta flag
      // at the root level of the object 
      writeBusObjInfo(version, verb, delta);

      // openTag left the start tag open for the attributes above; this writes the ">".
      closeTag();
   }

   public void onBusObjAttribute(BusObjContext parentContext, 
                                 int attributeIdx,
                                 String attributeValue)
      throws BusObjDocumentException, IOException
   {
      // Each attribute becomes a child element named after the attribute, qualified with the
      // parent type's prefix.
      writeSimpleTag(parentContext.getType(),
                     parentContext.getAttribute(attributeIdx).getName(),
                     attributeValue);
   }

   public void onBusObjChildDefinitionBegin(BusObjContext parentContext, 
                                            int relationshipIdx,
                                            BusObjContext childContext,
                                            int size)
      throws BusObjDocumentException, IOException
   {
      // A null child context writes nothing and leaves the level unchanged; the matching end call
      // skips the same way, so nesting stays balanced.
      if (childContext != null) {
         String parentType = parentContext.getType();
         String qualifiedName = getBoQName(parentType, childContext.getName());
         openTag(qualifiedName);      
         // The size attribute appears only for groups of more than one, e.g. size 3 gives
         // size="3"; a single child gets none.
         if (size > 1) {
            write(" " + BX_GROUP_SIZE + "=\"" + size + "\"");
         }
         closeTag(); 
         // Raised after the wrapper is written, so the wrapper sits at the parent's depth and its
         // contents one level deeper.
         m_indentLevel++;
      }
   }

   public void onBusObjChildObjectBegin(BusObjContext parentContext, 
                                        int relationshipIdx,
                                        String version,
                                        String verb,
                                        boolean delta)
      throws BusObjDocumentException, IOException
   {
      // Here the context is the child object's own, so its type supplies both the prefix lookup
      // and the element name.
      String childType = parentContext.getType();
      openTag(getBoQName(childType, childType));
      writeBusObjInfo(version, verb, delta);
      closeTag();
   }

   public void onBusObjChildObjectEnd(BusObjContext parentContext)
      throws BusObjDocumentException, IOException
   {
      String childType = parentContext.getType();
      writeEndTag(getBoQName(childType, childType));
   }

   public void onBusObjChildDefinitionEnd(BusObjContext parentContext, 
                                          BusObjContext childContext)
      throws BusObjDocumentException, IOException
   {
      if (childContext != null) {
         // Lowered before writing so the end tag lines up with, and is qualified the same as, its
         // start tag.
         m_indentLevel--;
         String parentType = parentContext.getType();
         String childName  = childContext.getName();
         writeEndTag(getBoQName(parentType, childName));
      }
   }

   public void onBusObjDefinitionEnd(BusObjContext parentContext)
      throws BusObjDocumentException, IOException
   {
      // Root end tag is unprefixed, matching the start tag written by onBusObjDefinitionBegin.
      writeEndTag(parentContext.getType());
   }

   //--------------------------------------------------------------------------
   //-------------------------- Helper Methods --------------------------------
   //--------------------------------------------------------------------------

   /**
    * Writes the Version (optional), Verb and Delta flag (optional)
    * as attributes of the currently open tag
    */
   private void writeBusObjInfo(String version, String verb, boolean delta)
      throws BusObjDocumentException, IOException
   {
      // Only write the version if it differs from the default "0.0.0"
      if (!TXT_VERSION_ZERO.equals(version)) {
         // Escaped because the value goes inside double quotes.
         write(" " + TXT_VERSION + "=\"" + escapeXml(version) + "\"");
      }
      
      write(" " + BX_VERB + "=\"" + escapeXml(verb) + "\"");

      if (delta) {
         write(" " + BX_DELTA + "=\"" + TXT_TRUE + "\"");
      }
   }

   private String getBoQName(String type, String name)
   {
      // Example: at level 1 with type Order mapped to "ns2", name Id gives "ns2:Id"; a type
      // missing from the map gives "bo:Id".
      if (m_indentLevel == 0) {
         return name;
      } else {
         String prefix = (String) m_boPrefixes.get(type);
         if (prefix == null) {
            prefix = PREFIX_BO;
         }
         return (prefix + ":" + name);
      }
   }

   /**
    * Writes the Business Object Attribute to the stream being built
    */
   protected void writeSimpleTag(String type, String name, String value)
      throws IOException
   {
      // A null value writes nothing at all; an empty string gives a self-closing element such as
      // <Id/>.
      if (value != null) {
         String qualifiedName = getBoQName(type, name);
         openTag(qualifiedName);
         if ("".equals(value)) {
            writeln("/>");   
         } else {
            writeln(">" + escapeXml(value) + "</" + qualifiedName + ">");
         }
      }
   }

   /**
    * Replaces the XML markup characters in the given text
    * with their character entity references
    */
   private static String escapeXml(String text)
   {
      if (text == null) {
         return null;
      }
      // Starts at the input length; the buffer grows when entities make the text longer.
      StringBuffer buf = new StringBuffer(text.length());
      for (int idx = 0; idx < text.length(); idx++) {
         char c = text.charAt(idx);
         switch (c) {
            // All five predefined XML entities are replaced, so the result is usable both in
            // element content and in double-quoted attributes.
            case '&':  buf.append("&amp;");  break;
            case '<':  buf.append("&lt;");   break;
            case '>':  buf.append("&gt;");   break;
            case '"':  buf.append("&quot;"); break;
            case '\'': buf.append("&apos;"); break;
            default:   buf.append(c);
         }
      }
      return buf.toString();
   }

   /**
    * Writes the start tag.  Does not add ">"
    * so you can continue to write attributes to the tag
    */
   protected void openTag(String tagName)
      throws IOException
   {
      writeIndent();
      super.write("<" + tagName);
   }

   /**
    * Closes the opened tag
    */
   protected void closeTag()
      throws IOException
   {
      // Ends the start tag and, if enabled, the line.
      writeln(">");
   }

   /**
    * Writes the business object end tag to the stream being built
    */
   protected void writeEndTag(String tagName)
      throws IOException
   {
      // End tags are indented by the current level so they align with the matching start tag.
      writeIndent();
      writeln("</" + tagName + ">");
   }

   protected void writeln(String txt)
      throws IOException
   {
      super.write(txt);
      if (m_newline) {
         super.write(LINE_SEPARATOR);
      }
   }
   
   protected void writeIndent()
      throws IOException
   {
      // A null indent writes nothing; e.g. indent "  " at level 2 writes four spaces.
      if( m_indent != null ) {
         for( int idx = 0; idx < m_indentLevel; idx++ ){
            super.write(m_indent);
         }
      }
   }
}
