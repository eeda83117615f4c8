package PrineVel.dom;

/**
 * Immutable prefix and URI pair used to build qualified names and namespace declarations. A null
 * prefix is stored as the empty prefix, and hasPrefix tests for that value. The factories create a
 * new object on each call and equals is not overridden, so namespaces are compared by their URIs,
 * as Element does, and not by identity.
 */
public class Namespace
{
   public final static String copyrights1 = "Licensed Material - Property of Example Corp. " + 
   "Example(R) Integration Suite(R) Adapters, 5724-D17. " +
   "(C) Copyright Example Corp. 1997-2002 " +
   "- All Rights Reserved. " +
   "US Government Users Restricted Rights - Use, duplication or" +
   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
   private static final String EMPTY_PREFIX = "";
    
   private final String m_prefix;
   private final String m_uri;

   private Namespace(String prefix, String uri)
   {
      // Normalizing null here lets hasPrefix and getQualifiedName skip null checks.
      m_prefix = (prefix == null) ? EMPTY_PREFIX : prefix;
      // The URI is kept as given and may be null.
      m_uri = uri;
   }

   public static Namespace getNamespace(String prefix, String uri)
   {
      return new Namespace(prefix, uri);
   }
    
   public static Namespace getNamespace(String uri)
   {
      return new Namespace(EMPTY_PREFIX, uri);
   }
    
   public boolean hasPrefix()
   {
      return !EMPTY_PREFIX.equals(m_prefix);
   }
    
   public String getPrefix()
   {
      return m_prefix;
   }
    
   /**
    * With prefix "p", "item" becomes "p:item". With no prefix the local name comes back unchanged.
    */
   public String getQualifiedName(String localName)
   {
      if(hasPrefix())
      {
         return new StringBuffer().append(getPrefix()).append(":").append(localName).toString();
      } else
      {
         return localName;
      }
   }

   public String getURI()
   {
      return m_uri;
   }
}
