/*
 * Shared string constants for the business object XML format, picked up unqualified by the classes
 * that implement this interface, such as the writer and the stream reader. They cover namespace
 * URIs, SAX feature identifiers and a parser class name, and defaults for encoding and schema
 * extension. They also cover namespace prefixes and their colon-suffixed qualifiers, literal
 * values, XML Schema type, element and attribute names, and the format's own element and attribute
 * names.
 */
package PrineVel.xbom.bx;

/**
 * Contains various constants related to Business Object XML Specifications.
 */
public interface BusObjSpecConstants
{
   public static final String copyrights1 = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved.";

   /**
    * Namespace URI for the business object schema vocabulary; unlike the URIs below it is specific
    * to this format.
    */
   public static final String URI_VALREDOR      = "http://www.ibm.com/websphere/valredor/2002/BOSchema";
   /**
    * Standard W3C namespaces for the reserved xml prefix, XML Schema, and schema instances; the
    * writer binds the instance URI to xsi.
    */
   public static final String URI_W3_XML           = "http://www.w3.org/XML/1998/namespace";
   public static final String URI_W3_SCHEMA        = "http://www.w3.org/2001/XMLSchema";
   public static final String URI_W3_INSTANCE      = "http://www.w3.org/2001/XMLSchema-instance";
   /**
    * Standard SAX feature identifiers used to switch validation and namespace handling on or off
    * in a parser.
    */
   public static final String URI_SAX_VALIDATION   = "http://xml.org/sax/features/validation";
   public static final String URI_SAX_NAMESPACES   = "http://xml.org/sax/features/namespaces";
   public static final String URI_SAX_NS_PREFIXES  = "http://xml.org/sax/features/namespace-prefixes";

   /**
    * Parser implementation named as a string so it can be loaded by class name.
    */
   public static final String CLASS_SAX_PARSER     = "org.apache.xerces.parsers.SAXParser";

   /**
    * The reader decodes its tokens with this, and the writer declares it in the XML header unless
    * setEncoding replaces it.
    */
   public static final String DEFAULT_ENCODING     = "UTF-8";
   /**
    * Appended to the root type name to form the default schema location.
    */
   public static final String DEFAULT_SCHEMA_EXT   = ".xsd";
   /**
    * A null default means no schema id is given.
    */
   public static final String DEFAULT_SCHEMA_ID    = null;

   /**
    * The writer binds the root namespace to this prefix and also falls back to it for types
    * without a prefix of their own.
    */
   public static final String PREFIX_BO            = "bo";
   public static final String PREFIX_BX            = "bx";
   public static final String PREFIX_XS            = "xs";
   public static final String PREFIX_XML           = "xml";

   /**
    * Each qualifier is its prefix plus a colon, e.g. "bo:", ready to put in front of a local name.
    */
   public static final String QUALIFIER_BO         = PREFIX_BO + ":";
   public static final String QUALIFIER_BX         = PREFIX_BX + ":";
   public static final String QUALIFIER_XS         = PREFIX_XS + ":";
   public static final String QUALIFIER_XML        = PREFIX_XML + ":";

   /**
    * Literal text values; the writer emits TXT_TRUE as the delta attribute value.
    */
   public static final String TXT_ZERO             = "0";
   public static final String TXT_ONE              = "1";
   public static final String TXT_TRUE             = "true";
   public static final String TXT_FALSE            = "false";
   public static final String TXT_VERSION          = "version";
   /**
    * The writer leaves the version attribute out when the version equals this value.
    */
   public static final String TXT_VERSION_ZERO     = "0.0.0";

   /**
    * Local names of XML Schema built-in types; note TYPE_INTEGER is "int", the 32-bit type, not
    * the unbounded "integer".
    */
   public static final String TYPE_BOOLEAN         = "boolean";
   public static final String TYPE_DATE            = "date";
   public static final String TYPE_DOUBLE          = "double";
   public static final String TYPE_FLOAT           = "float";
   public static final String TYPE_INTEGER         = "int";
   public static final String TYPE_NMTOKEN         = "NMTOKEN";
   public static final String TYPE_STRING          = "string";
   public static final String TYPE_TOKEN           = "token";
   public static final String TYPE_POSITIVE_INT    = "positiveInteger";
   public static final String TYPE_UNSIGNED        = "unsignedInt";

   /**
    * Qualified forms of the types above, e.g. XS_TYPE_INTEGER is "xs:int".
    */
   public static final String XS_TYPE_BOOLEAN      = QUALIFIER_XS + TYPE_BOOLEAN;
   public static final String XS_TYPE_DATE         = QUALIFIER_XS + TYPE_DATE;
   public static final String XS_TYPE_DOUBLE       = QUALIFIER_XS + TYPE_DOUBLE;
   public static final String XS_TYPE_FLOAT        = QUALIFIER_XS + TYPE_FLOAT;
   public static final String XS_TYPE_INTEGER      = QUALIFIER_XS + TYPE_INTEGER;
   public static final String XS_TYPE_NMTOKEN      = QUALIFIER_XS + TYPE_NMTOKEN;
   public static final String XS_TYPE_STRING       = QUALIFIER_XS + TYPE_STRING;
   public static final String XS_TYPE_TOKEN        = QUALIFIER_XS + TYPE_TOKEN;
   public static final String XS_TYPE_POSITIVE_INT = QUALIFIER_XS + TYPE_POSITIVE_INT;
   public static final String XS_TYPE_UNSIGNED     = QUALIFIER_XS + TYPE_UNSIGNED;
      
   /**
    * Element and attribute names from the XML Schema vocabulary, used when building or reading
    * schema documents.
    */
   public static final String XS_SCHEMA            = "schema";
   public static final String XS_IMPORT            = "import";
   public static final String XS_NAMESPACE         = "namespace";
   public static final String XS_SCHEMA_LOCATION   = "schemaLocation";
   public static final String XS_TARGET_NAMESPACE  = "targetNamespace";
   public static final String XS_FORM_DEFAULT      = "elementFormDefault";
   public static final String XS_QUALIFIED         = "qualified";
   public static final String XS_UNQUALIFIED       = "unqualified";
   public static final String XS_ELEMENT           = "element";
   public static final String XS_NAME              = "name";
   public static final String XS_TYPE              = "type";           
   public static final String XS_REF               = "ref"; 
   public static final String XS_MIN_OCCURS        = "minOccurs";
   public static final String XS_MAX_OCCURS        = "maxOccurs";
   public static final String XS_SEQUENCE          = "sequence";
   public static final String XS_COMPLEX_TYPE      = "complexType";
   public static final String XS_SIMPLE_TYPE       = "simpleType";
   public static final String XS_RESTRICTION       = "restriction";
   public static final String XS_BASE              = "base";
   public static final String XS_ENUMERATION       = "enumeration";
   public static final String XS_VALUE             = "value";
   public static final String XS_MAX_LENGTH        = "maxLength";
   public static final String XS_ANNOTATION        = "annotation";
   public static final String XS_DOCUMENTATION     = "documentation";
   public static final String XS_APPINFO           = "appinfo";
   public static final String XS_ATTRIBUTE         = "attribute";
   public static final String XS_ATTRIBUTE_GROUP   = "attributeGroup";
   public static final String XS_USE               = "use";
   public static final String XS_DEFAULT           = "default";
   public static final String XS_REQUIRED          = "required";
   public static final String XS_UNBOUNDED         = "unbounded";
   public static final String XS_UNIQUE            = "unique";
   public static final String XS_SELECTOR          = "selector";
   public static final String XS_FIELD             = "field";
   public static final String XS_XPATH             = "xpath";

   /**
    * Element and attribute names defined by the business object format itself.
    */
   public static final String BX_COMMON_ATTRIBUTES = "commonAttributes";
   public static final String BX_OBJECT_EVENT_ID   = "objectEventId";
   public static final String BX_BO_SCHEMA         = "boSchema";
   public static final String BX_BO_DEFINITION     = "boDefinition";
   public static final String BX_BO_VERB           = "boVerb";
   public static final String BX_BO_ATTRIBUTE      = "boAttribute";
   public static final String BX_APP_SPECIFIC_INFO = "appSpecificInfo";
   public static final String BX_ATTRIBUTE_INFO    = "attributeInfo";
   public static final String BX_CHILD_OBJECT_INFO = "childObjectInfo";
   public static final String BX_RELATIONSHIP      = "relationship";
   public static final String BX_TEXT_TYPE         = "textType";
   public static final String BX_IS_KEY            = "isKey";
   public static final String BX_IS_FOREIGN_KEY    = "isForeignKey";
   public static final String BX_IS_REQ_SERVER_BOUND = "isRequiredServerBound";
   /**
    * The writer puts this attribute on a child wrapper element only when the group holds more than
    * one child.
    */
   public static final String BX_GROUP_SIZE        = "size";
   /**
    * The writer emits delta only when it is true, and always emits verb.
    */
   public static final String BX_DELTA             = "delta";
   public static final String BX_INDEX             = "index";
   public static final String BX_VERB              = "verb";

}
