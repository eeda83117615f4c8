package JallaLin.XMLReposEntities;

import PrineVel.Exceptions.InterchangeExceptions;

import Server.RepositoryServices.ReposProject;

import JallaLin.XMLBaseProcessor;
import JallaLin.XMLProcessorFactory;

/*
   XMLProject - XMLBaseprocessor for <Project> tag

   This class handles the <Project> tag and fills the ReposProject
   delegate with its attributes and properties.  Child <Date> and <Node>
   tags are handled by processors created from the factory.

   Lifecycle
       -when found in element record
          XMLBaseProcessor.subProcessorFactory will create new instance if necessary

   Resources held
       None

   Input encoding examples
         <Project name="MyProject2" flags="0">
             <Desc>Desc</Desc>
                <Node>
                   <Component type="EVENT_OBJECT" name="NewChereEmployee.AttributeMapArrayObject" kind="cwentity">
                   <Desc>Something changed</Desc>
                   </Component>
                </Node>
             .............
             </Project>
*/
public class XMLProject extends XMLBaseProcessor
{
   ////////////////////////////////////////////////////////////////////////
   //////   copyrights
   ////////////////////////////////////////////////////////////////////////
   public static final String copyrights1 = Constants.copyrights1;
   public static final String copyrights = Constants.copyrights;
   ////////////////////////////////////////////////////////////////////////
   ////// Class constants
   ////////////////////////////////////////////////////////////////////////
   private static final String[] CHILD_TAG_NAMES   = {"Desc", "Date", "Owner", "Node"};

   /**
    * Paired by position with CHILD_TAG_NAMES, so both arrays must keep the same length and order.
    * Desc and Owner have no handler class here; Desc is read as a property instead.
    */
   private static final String[] HANDLER_CLASS_NAMES =
   {
      null,
      "XMLProjectDate",
      null,
      "XMLProjectNode"
   };

   private static final XMLProcessorFactory m_processorFactory = new XMLProcessorFactory(CHILD_TAG_NAMES,
   HANDLER_CLASS_NAMES);

   // attribute/property name
   private static final String ATTRIBUTE_NAME      = "name";
   private static final String ATTRIBUTE_FLAGS     = "flags";
   private static final String PROPERTY_DESC = "Desc";

   // property tag array
   private static final String[] PROPERTY_TAG_NAMES = { PROPERTY_DESC };

   ////////////////////////////////////////////////////////////////////////
   ////// Variables
   ////////////////////////////////////////////////////////////////////////

   // attributes and properties
   private   String             m_name;
   private   String             m_flags;
   private   String             m_desc;

   ////////////////////////////////////////////////////////////////////////
   ////// Constructors
   ////////////////////////////////////////////////////////////////////////

   public XMLProject()
   {
      // Desc is the only property tag. Name and flags arrive as attributes of the start tag.
      super(m_processorFactory, PROPERTY_TAG_NAMES);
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
      m_name      = null;
      m_flags     = null;
      m_desc      = null;
   }

   /*
   Method:   setAttribute
   Function: This method is called each time a new attribute value is set during
   parsing.  It compares the attribute name to the ATTRIBUTE constants and
   stores the attribute value into the matching instance variable.

   Parameters:    attribute name and its string value
   Returns:
*/
   public void setAttribute(String attributeName, String attributeValue) throws InterchangeExceptions
   {
      // Any other attribute is ignored, and a repeated attribute keeps its last value.
      if (ATTRIBUTE_NAME.equals(attributeName))
         m_name      = attributeValue;
      else if (ATTRIBUTE_FLAGS.equals(attributeName))
         m_flags      = attributeValue;
   }

   /*
   Method:   setProperty
   Function: This method is called each time a new property value is set during
   parsing.  It compares the property name to the PROPERTY_TAG constants and
   appends the property value to the matching instance variable.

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
   Function: Sets the name and flags on the ReposProject delegate.
   Parameters:
   Returns:

*/
   public void open() throws InterchangeExceptions
   {
      // The delegate handed to this processor must be a ReposProject, or the cast throws.
      ReposProject delegate = (ReposProject) super.getDelegate();

      // Name and flags are attributes, so they are already known when the tag opens and can be
      // applied here.
      if (m_name != null)
         delegate.setProjectName(m_name);

      // Flags are parsed only when the attribute is present. A missing flags attribute leaves the
      // project's client flags untouched.
      if (m_flags != null)
         delegate.setClientFlags(parseSafeInt(m_flags));
   }

   /*
   Method:   close
   Function: Sets the description on the ReposProject delegate.

   Parameters:
   Returns:
*/
   public void close() throws InterchangeExceptions
   {
      // assign variables to the delegate instance
      ReposProject delegate = (ReposProject) super.getDelegate();

      // Desc is child content, so its text is only complete at close. Without a Desc the project
      // description is not set.
      if (m_desc != null)
         delegate.setDescription(m_desc);
   }

}
