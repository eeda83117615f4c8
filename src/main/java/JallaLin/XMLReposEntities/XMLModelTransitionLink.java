package JallaLin.XMLReposEntities;

import PrineVel.Exceptions.InterchangeExceptions;

import Model.Condition;
import Model.ModelProcess;
import Model.Transition;

import JallaLin.XMLBaseProcessor;
import JallaLin.XMLProcessorFactory;

/*
   XMLModelTransitionLink - XMLBaseprocessor representation of a transition link entity

   This class represents a XMLBaseProcessor implementation of a
   transition link entity.  It subclasses XMLBaseProcessor and
   delegates to a Transition for the basic implementation, adding
   the unmarshalling aspects.

   Lifecycle
       -when found in element record
          XMLBaseProcessor.subProcessorFactory will create new instance if necessary

   Resources held
       None
*/
public class XMLModelTransitionLink extends XMLBaseProcessor
{
   ////////////////////////////////////////////////////////////////////////
   //////   copyrights
   ////////////////////////////////////////////////////////////////////////
   public static final String copyrights1 = Constants.copyrights1;
   public static final String copyrights = Constants.copyrights;

   ////////////////////////////////////////////////////////////////////////
   ////// Constants
   ////////////////////////////////////////////////////////////////////////

   // tag names and tag handler factory
   private static final String[] CHILD_TAG_NAMES   = {"Link"};
   /**
    * Paired by position with CHILD_TAG_NAMES, so a <Link> child is handled by XMLModelLink. Both
    * arrays must keep the same length and order.
    */
   private static final String[] HANDLER_CLASS_NAMES = {"XMLModelLink"};

   private static final XMLProcessorFactory m_processorFactory =
   new XMLProcessorFactory(CHILD_TAG_NAMES, HANDLER_CLASS_NAMES);

   // properties
   private static final String PROPERTY_GUARD_CONDITION = "GuardCondition";

   // property tag array
   private static final String[] PROPERTY_TAG_NAMES = { PROPERTY_GUARD_CONDITION };

   ////////////////////////////////////////////////////////////////////////
   ////// Variables
   ////////////////////////////////////////////////////////////////////////

   // members for holding values
   String m_guardCondition;

   // delegate for creating/storing fromRepository objects
   private Transition m_transitionLink;

   ////////////////////////////////////////////////////////////////////////
   ////// Constructors
   ////////////////////////////////////////////////////////////////////////

   public XMLModelTransitionLink()
   {
      // GuardCondition is the only property tag given to the base class, and setProperty ignores
      // any other name.
      super(m_processorFactory, PROPERTY_TAG_NAMES);
   }

   ////////////////////////////////////////////////////////////////////////
   ////// Methods
   ////////////////////////////////////////////////////////////////////////

   /*
   Method:   reset
   Parameters:
   Returns:
*/
   public void reset()
   {
      // Clears only the collected guard text. The Transition delegate is kept until
      // removeDelegate.
      m_guardCondition = null;
   }

   /*
   Method:   setProperty
   Function: This method is called each time a new property value is set during
   parsing.  It compares the property name to the PROPERTY_TAG constants and
   appends the property value to the matching instance variable.

   Parameters:    property name and its string value
   Returns:
*/
   public void setProperty(String property, String propertyValue) throws InterchangeExceptions
   {
      if (PROPERTY_GUARD_CONDITION.equals(property))
      {
         // The value collected so far is passed to append, so it is null on the first call after
         // reset.
         m_guardCondition = XMLBaseProcessor.append(m_guardCondition, propertyValue);
      }

   }

   /*
   Method:   open
   Function: For this implementation, open creates the instance of the Transition delegate
             within the enclosing ModelProcess.
   Parameters:
   Returns:

*/
   public void open() throws InterchangeExceptions
   {
      // The base delegate must be the enclosing ModelProcess, or the cast throws
      // ClassCastException. Every open creates a new Transition.
      m_transitionLink = new Transition( (ModelProcess) super.getDelegate());
   }

   /*
   Method:   close
   Function: On tag close, the collected guard condition (if any) is
             turned into a Condition and set on the Transition delegate.

   Parameters:
   Returns:
*/
   public void close() throws InterchangeExceptions
   {
      // assign variables to the delegate instance
      if (m_guardCondition != null)
      {
         // Without a GuardCondition property the Transition gets no guard at all. The guard is
         // stored twice: as a Condition created with this Transition, and as the raw expression
         // string.
         Condition condition = new Condition(m_transitionLink);
         condition.setConditionExpression(m_guardCondition);
         m_transitionLink.setGuard(condition);
         m_transitionLink.setGuardCondition(m_guardCondition);
      }
   }

   /* Method:   getDelegate
      Function: returns the Transition delegate

      Parameters: None
      Returns: the Transition delegate
   */
   public Object getDelegate()
   {
      // Overrides the base delegate, so after open this returns the Transition rather than the
      // ModelProcess. It is null before open and after removeDelegate.
      return(m_transitionLink);
   }

   /* Method:   removeDelegate
      Function: removes the delegate instance, allowing
                garbage collection

      Parameters: None
      Returns: nothing
   */
   public void removeDelegate()
   {
      // Drop the Transition reference before the base class releases its own delegate.
      m_transitionLink = null;
      super.removeDelegate();
   }


}
