package JallaLin.XMLReposEntities;

import PrineVel.Exceptions.InterchangeExceptions;

import Server.RepositoryServices.ReposProjElement;
import Server.RepositoryServices.ReposProject;

import JallaLin.XMLBaseProcessor;

/*
   XMLProjectComponent - XMLBaseprocessor for <Component> tag

   Lifecycle
       -when found in element record
          XMLBaseProcessor.subProcessorFactory will create new instance if necessary

   Resources held
       None

   Input encoding examples

                   <Component type="EVENT_OBJECT" name="NewChereEmployee.AttributeMapArrayObject" kind="cwentity">
                   <Desc>Something changed</Desc>
      .............
*/
public class XMLProjectComponent extends XMLBaseProcessor
{
   ////////////////////////////////////////////////////////////////////////
   //////   copyrights
   ////////////////////////////////////////////////////////////////////////
   public static final String copyrights1 = Constants.copyrights1;
   public static final String copyrights = Constants.copyrights;
   ////////////////////////////////////////////////////////////////////////
   ////// Class constants
   ////////////////////////////////////////////////////////////////////////


   // attribute/property name
   private static final String ATTRIBUTE_TYPE      = "type";
   private static final String ATTRIBUTE_NAME      = "name";
   private static final String ATTRIBUTE_KIND      = "kind";
   private static final String ATTRIBUTE_KIND_CW_ENTITY = "cwentity";


   private static final String PROPERTY_DESC = "Desc";


   private static final String[] PROPERTY_TAG_NAMES = { PROPERTY_DESC };

   ////////////////////////////////////////////////////////////////////////
   ////// Variables
   ////////////////////////////////////////////////////////////////////////

   // attributes and properties
   private   String             m_type;
   private   String             m_name;
   private   String             m_kind;
   private   String             m_desc;

   private ReposProjElement m_projElement;

   ////////////////////////////////////////////////////////////////////////
   ////// Constructors
   ////////////////////////////////////////////////////////////////////////

   public XMLProjectComponent()
   {
      // There is no child processor factory, because a <Component> has no handled child elements.
      // Desc is taken as a property.
      super(null, PROPERTY_TAG_NAMES);
   }

   ////////////////////////////////////////////////////////////////////////
   //////         Methods
   ////////////////////////////////////////////////////////////////////////

   /*
          Method:   reset
          Parameters:
          Returns:
   */
   public void reset()
   {
      m_type      = null;
      m_name      = null;
      m_kind     = null;
      m_desc      = null;
   }

   /*
          Method:   setAttribute
          Parameters:    attribute name and its string value
          Returns:
   */
   public void setAttribute(String attributeName, String attributeValue) throws InterchangeExceptions
   {
      // Unknown attributes are ignored, and a repeated one keeps its last value.
      if (ATTRIBUTE_TYPE.equals(attributeName))
         m_type      = attributeValue;
      else if (ATTRIBUTE_NAME.equals(attributeName))
         m_name      = attributeValue;
      else if (ATTRIBUTE_KIND.equals(attributeName))
         m_kind     = attributeValue;
   }

   /*
          Method:   setProperty
          Parameters:    property name and its string value
          Returns:
   */
   public void setProperty(String propertyName, String propertyValue) throws InterchangeExceptions
   {
      if (PROPERTY_DESC.equals(propertyName))
         m_desc  = XMLBaseProcessor.append(m_desc, propertyValue);
   }

   /*
          Method:   open
          Function: looks up the project element from the enclosing ReposProject
          Parameters:
          Returns:

   */
   public void open() throws InterchangeExceptions
   {
      // The element is looked up only when type and name are present and kind is exactly
      // "cwentity". A missing kind fails the equals test instead of throwing. In every other case
      // m_projElement is not assigned here.
      if (m_type != null && m_name != null && ATTRIBUTE_KIND_CW_ENTITY.equals(m_kind))
         m_projElement = ((ReposProject)super.getDelegate()).getElementInstance(m_name, m_type);
   }

   /*
          Method:   close
          Parameters:
          Returns:
   */
   public void close() throws InterchangeExceptions
   {
      // The description is applied only to an element found in open, and only when Desc text was
      // collected.
      if (m_projElement != null && m_desc != null)
         m_projElement.setDescription(m_desc);
   }

   /*
          Method:   getDelegate
          Function: return our m_projElement
          Parameters:
          Returns:
   */
   public Object getDelegate()
   {
      // Null when open found no matching element.
      return m_projElement;
   }

   /*
          Method:   removeDelegate
          Function: remove our m_projElement
          Parameters:
          Returns:
   */
   public void removeDelegate()
   {
      // Clear our own element reference, then let the base class release its delegate.
      m_projElement = null;
      super.removeDelegate();
   }


}
