package JallaLin.XMLReposEntities;

import JallaLin.XMLBaseProcessor;
import JallaLin.XMLProcessorFactory;

/*
   XMLProjectNode - XMLBaseprocessor for <Node> tag

   This class handles the <Node> tag.  Child <Component> tags and
   nested <Node> tags are handled by processors created from the factory.

   Lifecycle
       -when found in element record
          XMLBaseProcessor.subProcessorFactory will create new instance if necessary

   Resources held
       None

   Input encoding examples
   * <Node>
   * 	<Component type="EVENT_OBJECT" name="NewHireEmployee.AttributeMapArrayObject" kind="cwentity"/>
   * </Node>
         .............
*/
public class XMLProjectNode extends XMLBaseProcessor
{
   ////////////////////////////////////////////////////////////////////////
   //////   copyrights
   ////////////////////////////////////////////////////////////////////////
   public static final String copyrights1 = Constants.copyrights1;
   public static final String copyrights = Constants.copyrights;
   ////////////////////////////////////////////////////////////////////////
   ////// Class constants
   ////////////////////////////////////////////////////////////////////////

   // tag names and tag handler factory
   private static final String[] CHILD_TAG_NAMES   = {"Component"};

   /**
    * Paired by position with CHILD_TAG_NAMES.
    */
   private static final String[] HANDLER_CLASS_NAMES =
   {
      "XMLProjectComponent"
   };

   /**
    * This second tag/handler pair maps a nested <Node> back to this class, so nodes may nest to
    * any depth.
    */
   private static final String[] XCHILD_TAG_NAMES = {"Node"};
   private static final String[] XHANDLER_CLASS_NAMES = {"XMLProjectNode"};


   private static final XMLProcessorFactory m_processorFactory = new XMLProcessorFactory(CHILD_TAG_NAMES,
   HANDLER_CLASS_NAMES, XCHILD_TAG_NAMES, XHANDLER_CLASS_NAMES);

   ////////////////////////////////////////////////////////////////////////
   ////// Constructors
   ////////////////////////////////////////////////////////////////////////

   public XMLProjectNode()
   {
      // There are no property tags and no overrides: a <Node> only groups its children and holds
      // no values of its own.
      super(m_processorFactory);
   }


}
