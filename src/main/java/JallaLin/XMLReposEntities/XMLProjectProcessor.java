package JallaLin.XMLReposEntities;

import Server.RepositoryServices.ReposProject;

import JallaLin.XMLBaseProcessor;
import JallaLin.XMLProcessorFactory;
import JallaLin.XMLProcessorFactoryException;

/*
   XMLProjectProcessor - Top-level XMLBaseProcessor for xml encoding of
   the <Project> tag.  Instances are created through createInstance
   with the ReposProject to be populated.

Resources held
   -n/a

Input encoding examples

<Project name="MyProject2" flags="0">
         <Desc>Desc</Desc>
         <Node>
            <Component type="EVENT_OBJECT" name="NewChereEmployee.AttributeMapArrayObject" kind="cwentity">
            <Desc>Something changed</Desc>
            </Component>
         </Node>
         </Project>
*/
public class XMLProjectProcessor extends XMLBaseProcessor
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
   private static final String[] CHILD_TAG_NAMES   = {"Project"};

   private static final String[] HANDLER_CLASS_NAMES =
   {
      "XMLProject"
   };

   /**
    * <Project> is the only child tag handled at the top level, through XMLProject.
    */
   private static final XMLProcessorFactory m_processorFactory = new XMLProcessorFactory(
                                                                              CHILD_TAG_NAMES, 
                                                                              HANDLER_CLASS_NAMES);

   ////////////////////////////////////////////////////////////////////////
   ////// Constructors
   ////////////////////////////////////////////////////////////////////////

   /* Constructor:
    * Creates the processor; use createInstance to obtain one
    */
   private XMLProjectProcessor()   
   {
      // The constructor is private so that createInstance is the only way to get an instance,
      // which guarantees that initialize runs. There are no property tags at the top level.
      super(m_processorFactory, null);
   }

   /**
      * Creates an XMLProjectProcessor with the given ReposProject as its
      * delegate, so that parsed project data is populated into it.
      *
      * @param project The ReposProject this processor will work with
      */
     public static XMLProjectProcessor createInstance(ReposProject project)
         throws XMLProcessorFactoryException
     {
         XMLProjectProcessor processor = new XMLProjectProcessor();

         // Sets up the handler factory with this class's package plus a dot as prefix, so short
         // names like XMLProject resolve to classes in this package. It then makes the project the
         // delegate; XMLProject and XMLProjectDate expect their delegate to be a ReposProject.
         processor.initialize(project);

         return processor;
     }

     /**
      * Initializes the node processor factory and sets the delegate
      * 
      * @param project the ReposProject
      */
     private void initialize(ReposProject project)
         throws XMLProcessorFactoryException
     {
         //get the package name right here from the class name
         String packageName = getClass().getPackage().getName();
         
         //initialize the factory with this package as the handler class prefix
         initializeNodeProcessorFactory(packageName + ".");

         //do the base class init stuff
         setDelegate(project);
     }
}
