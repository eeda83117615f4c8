/*
 * Serves one access-client user's CORBA requests. It creates business objects and exposes them as
 * CORBA references, runs a named collaboration synchronously on an object passed in or parsed from
 * text in a chosen format, and deactivates references on request. Each execute path looks up the
 * collaboration through the engine, gives the request new event ids and an "Access" flow context
 * for the session user, and sequences it on the session's own instance queue when event sequencing
 * is on. It then calls the collaboration and releases the item again through unlock, either after
 * the call or on failure. Failures become client errors whose numeric code tells the stage that
 * failed, and the flow context is cleared in a finally block on every exit.
 */
package Server.AccessInterfaces;

import Collaboration.CollaborationManager;

import PrineVel.BusinessObject;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxLogging;
import PrineVel.DeliveryItem;
import PrineVel.EngineGlobals;
import PrineVel.EngineInterface;
import PrineVel.EventSequencing.InstanceQueue;
import PrineVel.Exceptions.BusObjSpecNameNotFoundException;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.FailedBeforeExecutingCollaborationException;
import PrineVel.Exceptions.FailedWhileExecutingCollaborationException;
import PrineVel.Exceptions.FailedWhileReturningFromCollaborationException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.IdlBusinessObjectClasses.IdlBusinessObject;
import PrineVel.IdlBusinessObjectClasses.IdlBusinessObjectArray;
import PrineVel.StringMessage;

import SydeFen.IBusinessObject;
import SydeFen.IBusinessObjectArray;
import SydeFen.IBusinessObjectArrayHelper;
import SydeFen.IBusinessObjectHelper;
import SydeFen.ICxAccessError;
import SydeFen.IExecuteCollaborationError;
import SydeFen.IInterchangeAccessSessionPOA;

import Server.InterchangeServerMain;
import Server.OrbObjActivator;

import com.valredor.DataHandlers.DataHandler;

import org.omg.CORBA.SystemException;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;

/**
 * CORBA servant for one access session; the user name given at construction labels log and trace
 * messages and keys the instance queue, so separate sessions never share sequencing state.
 */
public class InterchangeAccessSession extends IInterchangeAccessSessionPOA
{

    public static final String copyrights1 = "Licensed Material - Property of IBM "
										+ "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
										+ "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. "
										+ "US Government Users Restricted Rights - Use, duplication or"
										+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String copyrights = "Licensed Material - Property of IBM "
										+ "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "
										+ "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. "
										+ "US Government Users Restricted Rights - Use, duplication or"
										+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Set once in the constructor and passed to updateFlowExecContext and to every generated error
     * message.
     */
    private String userName = null;

    // Each access client has it's own unique Instance queue
    private InstanceQueue instanceQueue = null;
    /**
     * Trace levels checked against the collaboration's own trace object: level 1 for queue
     * sequencing messages, level 5 for full business object dumps.
     */
    private int TRACE_LEVEL1 = 1;
    private int TRACE_LEVEL5 = 5;


		/**
		 * Option name and value pair handed to each data handler through setOption before it
		 * parses text.
		 */
		public static String DATAHANDLERS = "DATAHANDLERS";

		public static String TRACINGSUBSYSTEM = "TracingSubSystem";

		/**
		 * Method labels with a trailing space, placed into message 30018 so the log shows which
		 * entry point failed.
		 */
		private static String ICREATEBUSINESSOBJECTFROM = "IcreateBusinessObjectFrom ";

		private static String IEXECUTECOLLABORATION = "IexecuteCollaboration ";

		private static String IEXECUTECOLLABORATIONEXTFMT = "IexecuteCollaborationExtFmt ";


    // constructor
    public InterchangeAccessSession( String user )
    {
        // The queue is created per session from the user name, so unlock and enqueueOnIQSync
        // always have a queue to work on once construction finishes.
        userName = user;
        instanceQueue = new InstanceQueue( userName );
    }


    // IcreateBusinessObjectWithVerb method using my own IdlBusinessObject --------------------------
    public IBusinessObject IcreateBusinessObjectWithVerb( String objectName, String verb )
        throws ICxAccessError
    {
            // The new object is a local servant; registering it with the ORB is what makes it
            // reachable by the client.
            IdlBusinessObject idlBo = new IdlBusinessObject( objectName, verb );
            IBusinessObject anIBO = null;

            try
            {
                // registerObject activates the servant and returns a generic object reference,
                // which narrow turns into the typed interface the client expects.
                anIBO = IBusinessObjectHelper.narrow( OrbObjActivator.registerObject( idlBo ) );
            }
            catch( CorbaActiveObjException aoe )
            {
                // Only activation failures are mapped; the activator's message becomes the access
                // error text.
                throw new ICxAccessError( aoe.getMessage() );
            }

            return anIBO;

    }


    // IcreateBusinessObject method using my own IdlBusinessObject ----------------------------------
    public IBusinessObject IcreateBusinessObject( String objectName )
        throws ICxAccessError
    {
            // Same as the verb variant but with a null verb, leaving the verb to be set by the
            // client later.
            IdlBusinessObject idlBo = new IdlBusinessObject( objectName, null );
            IBusinessObject anIBO = null;

            try
            {
                anIBO = IBusinessObjectHelper.narrow( OrbObjActivator.registerObject( idlBo ) );
            }
            catch( CorbaActiveObjException aoe )
            {
                throw new ICxAccessError( aoe.getMessage() );
            }

            return anIBO;

    }

    // IcreateBusinessObjectArray method using my own IdlBusinessObjectArray ------------------------
    public IBusinessObjectArray IcreateBusinessObjectArray( String objectName )
        throws ICxAccessError
    {
            // Arrays follow the same register-then-narrow steps as single objects, using the array
            // helper for the narrow.
            IdlBusinessObjectArray idlBoArray = new IdlBusinessObjectArray( objectName );
            IBusinessObjectArray anIBOArray = null;

            try
            {
                anIBOArray = IBusinessObjectArrayHelper.narrow(OrbObjActivator.registerObject( idlBoArray ) );
            }
            catch( CorbaActiveObjException aoe )
            {
                throw new ICxAccessError( aoe.getMessage() );
            }

            return anIBOArray;

    }

    // IcreateBusinessObjectFrom method -------------------------------------------------------------
    public IBusinessObject IcreateBusinessObjectFrom( String sourceString, String boFormat )
        throws ICxAccessError
    {
            String errorStr = null;
            IBusinessObject anIBO = null;

            try
            {
                BusinessObject bObj;
                DataHandler dh= null;
                // The format name is compared without case, so "valredorboformat" also takes the
                // native-message path; a null format throws here and ends in the catch below as an
                // access error.
                if ( boFormat.equalsIgnoreCase( "ValreDorBoFormat" ) )
                {
					StringMessage m = new StringMessage( sourceString, true );
					bObj = new BusinessObject( m );
                }

                else
                {
					// Any other format name selects a data handler; a name with no handler fails
					// inside createHandler and is reported through the catch below.
					dh = DataHandler.createHandler(null,boFormat,null);
					dh.setOption(TRACINGSUBSYSTEM, DATAHANDLERS);
					// The handler parses the text into a business object; a result of another type
					// fails the cast and is also reported as an access error.
					bObj = (BusinessObject)dh.getBO(sourceString , null);
				}


                IdlBusinessObject idlBo = new IdlBusinessObject( bObj );

                // Unlike the other create methods, this one activates the servant directly through
                // the root POA instead of through OrbObjActivator.
                anIBO = IBusinessObjectHelper.narrow( CxCorbaConfig.getRootPOA().servant_to_reference( idlBo ) );

                dh = null;

            }

            catch( Throwable t )
            {
                String tmpstr = CxLogging.getExceptionString(t);
                // Message 30018 is generated twice with the same arguments: once to get its text
                // for the client error, once as the object passed to the log.
                errorStr = CxContext.msgs.generateMsg( 30018, 6, userName, InterchangeAccessSession.ICREATEBUSINESSOBJECTFROM, tmpstr ).getMsg();
                CxContext.log.logMsg( CxContext.msgs.generateMsg( 30018, 6, userName, InterchangeAccessSession.ICREATEBUSINESSOBJECTFROM, tmpstr) );
				throw new ICxAccessError( errorStr );
            }

            return anIBO;

    }


    // IexecuteCollaboration method using my own IdlBusinessObject ----------------------------------
    public IBusinessObject IexecuteCollaboration( String collaborationName, String verb,
                    IBusinessObject busObj )
    throws IExecuteCollaborationError
    {
		IdlBusinessObject idlBo;
                BusinessObject retObj = null;
		IBusinessObject iBusObj = null;
		BusinessObject reqBo = null;
		DeliveryItem item = null;
		try
		{
			CollaborationManager theCollabManager = null;
			// The engine is fetched on each call, so a collaboration added or removed at runtime
			// is seen by the next request.
			EngineInterface engine = EngineGlobals.getEngine();
			try
			{
				// An unknown collaboration name returns code -1 before any queue work, so nothing
				// needs unlocking.
				theCollabManager = engine.getCollaboration(collaborationName);
			}
			catch (CxEngineObjectNotFound e)
			{
				// 1. collaboration not found -> rethrow error
				throw new IExecuteCollaborationError( e.getMessage(), -1);
			}

			item = new DeliveryItem();
			// now narrow to get my own business object implementation
			try
			{
				// The client's reference must point to a servant on this server's root POA; each
				// POA failure becomes a code -1 error, and a servant of another class would fail
				// the cast and reach the outer catch.
				idlBo = (IdlBusinessObject)CxCorbaConfig.getRootPOA().reference_to_servant( busObj );
			}
			catch (ObjectNotActive oe)
			{
				throw new IExecuteCollaborationError( oe.getMessage(), -1);
			}
                        catch (WrongAdapter wa)
                        {
                            throw new IExecuteCollaborationError( wa.getMessage(), -1);
                        }
                        catch (WrongPolicy wp)
                        {
                            throw new IExecuteCollaborationError( wp.getMessage(), -1);
                        }

			//access client can not set keys
			reqBo = idlBo.getContent();
			// A fresh object replaces any event ids the client sent, so request keys always come
			// from the server, not the access client.
			reqBo.setObjectEventIds(new Object());
			// Attaches the flow context that the trace level checks below read and that the
			// finally block clears.
			reqBo.updateFlowExecContext(userName,"Access",null);

			// Trace level 2 writes a one-line summary; level 3 or higher adds a full dump of the
			// object; lower levels write nothing here.
			if (reqBo.getFlowContext().getTraceLevel()  ==2)
			{
				CxContext.trace.write(reqBo.getName(), 0,InterchangeServerMain.getServerName(),
					"Access client sending Business Object "+reqBo.getName()+"."+reqBo.getVerb()+
								 " (Key(s) "+reqBo.getFlowContext().getKey() +")"  + " to the collaboration "+ collaborationName );
			}
			else if(reqBo.getFlowContext().getTraceLevel() >= 3)
			{
				CxContext.trace.write(reqBo.getName(), 0, InterchangeServerMain.getServerName(),
						"Access client sending Business Object "+reqBo.getName()+"."+reqBo.getVerb()+
			        	 " (Key(s) "+reqBo.getFlowContext().getKey() +")"  + " to the collaboration "+ collaborationName + " & Business Object Dump ",reqBo.dump());
			}

			// The item carries the business object through sequencing, execution and unlock; all
			// three take this same item.
			item.setContent(reqBo);


			try
			{

				//------------------------------------------

				if(CxContext.isEventSequencingEnabled())
				{
					//check if collaboration got deactivated
					if(!theCollabManager.isActive())
					{
						// This error is thrown before anything is enqueued and passes through the
						// IExecuteCollaborationError catch, which rethrows without unlocking.
						String msgError =  CxContext.msgs.generateMsg(30003,
                                                                   6,theCollabManager.getName()).getMsg();
						throw new IExecuteCollaborationError(msgError, -1);
					}
					if(traceEnabled(theCollabManager, TRACE_LEVEL1))
							trace(theCollabManager, "AccessSession " + userName + 
							    ". enqueueOnIQSync: perform sequencing of synchronous event "
							+ item.getBusinessObject().getName() + item.getBusinessObject().getVerb()
							+  item.getBusinessObject().getPrintableKeys());
					// Blocks until the queue lets this event run; a failure here surfaces as
					// InterchangeExceptions and is handled by the catch that unlocks and returns
					// code 0.
					enqueueOnIQSync(item);                                                 // enqueue synch event on Instance queue

					if(traceEnabled(theCollabManager, TRACE_LEVEL1))
								trace(theCollabManager, "AccessSession " + userName + 
								    ". EnqueueOnIQSync: performed sequencing of synchronous event "
								+ item.getBusinessObject().getName() + item.getBusinessObject().getVerb()
								+  item.getBusinessObject().getPrintableKeys());

				}
				// Checked again after waiting in the queue, because the collaboration can be
				// deactivated meanwhile; here the item is already enqueued, so it is released
				// first.
				if(!theCollabManager.isActive())
				{
					unlock(item);


					String msgError =  CxContext.msgs.generateMsg(30003,
                                                                   6,theCollabManager.getName()).getMsg();
					throw new IExecuteCollaborationError(msgError, -1);
				}
				if(traceEnabled(theCollabManager, TRACE_LEVEL5))
					trace(theCollabManager,  "AccessSession " + userName + 
					    " calling collaboration with " + item.getContent().dump() );

				// 2. execute asked collaboration
				retObj = theCollabManager.executeCollaboration(verb,item);
                                // Releases the queue slot right after a normal return so later
                                // events for the same keys can proceed.
                                unlock(item);

				if(traceEnabled(theCollabManager, TRACE_LEVEL1))
				         trace(theCollabManager,  "user vame " + userName +
					 	 ". unlock: remove processed event"+item.getBusinessObject().getName() +item.getBusinessObject().getVerb()
								+  item.getBusinessObject().getPrintableKeys() + " from Instance queue");
			}

			catch (IExecuteCollaborationError accError)
			{
				// Errors built inside this try are rethrown unchanged; since this clause comes
				// before the Throwable clause, they are not logged again or unlocked a second
				// time.
				throw accError;
			}

                        catch(InterchangeExceptions eie)
                        {
                                // The item is released before mapping so a failed collaboration
                                // does not block later events on the instance queue.
                                unlock(item);
				if(traceEnabled(theCollabManager, TRACE_LEVEL1))
				         trace(theCollabManager,  "user vame " + userName +
					 	 ". unlock: remove processed event"+item.getBusinessObject().getName() +item.getBusinessObject().getVerb()
								+  item.getBusinessObject().getPrintableKeys() + " from Instance queue");
				// The exception subclass becomes the client code: failed before executing gives
				// -1, while executing gives -2, while returning gives -3, and any other engine
				// exception gives 0.
				if (eie instanceof FailedBeforeExecutingCollaborationException)
				{
					throw new IExecuteCollaborationError(eie.getMessage(), -1);
				}
				else if (eie instanceof FailedWhileExecutingCollaborationException)
				{
					throw new IExecuteCollaborationError(eie.getMessage(), -2);
				}
				else if (eie instanceof FailedWhileReturningFromCollaborationException)
				{
					throw new IExecuteCollaborationError(eie.getMessage(), -3);
				}
				else
				{
					throw new IExecuteCollaborationError(eie.getMessage(), 0);
				}
                        }

			catch( Throwable t )
			{
				// Any other failure is logged with the user name and method label, then the item
				// is released and the client gets code 0 with the exception's toString text.
				String tmpstr = CxLogging.getExceptionString(t);
				CxExceptionObject msg = CxContext.msgs.generateMsg( 30018, 6, userName, InterchangeAccessSession.IEXECUTECOLLABORATION, tmpstr );
				CxContext.log.logMsg( msg );
				unlock(item);
				if(traceEnabled(theCollabManager, TRACE_LEVEL1))
				         trace(theCollabManager,  "user vame " + userName +
					 	 ". unlock: remove processed event"+item.getBusinessObject().getName() +item.getBusinessObject().getVerb()
								+  item.getBusinessObject().getPrintableKeys() + " from Instance queue");

				throw new IExecuteCollaborationError( t.toString(), 0 );
			}


			if(traceEnabled(theCollabManager, TRACE_LEVEL5))
				trace(theCollabManager, "AccessSession " + userName + " returning from collaboration with " + retObj.dump() );

			// translate backend BO into a IdlBusinessObject
			IdlBusinessObject idlBoOut = new IdlBusinessObject( retObj );
			// Registration happens after unlock, so a failure here returns code 0 without touching
			// the queue.
			try
			{
				// register the IdlBusinessObject with the orb
				iBusObj = IBusinessObjectHelper.narrow( OrbObjActivator.registerObject( idlBoOut ) );
			}
			catch( CorbaActiveObjException e )
			{
				throw new IExecuteCollaborationError( e.getMessage(), 0);
			}
			catch( SystemException e )
			{
				throw new IExecuteCollaborationError( e.getMessage(), 0);
			}

		}
		catch( Throwable t )
		{
			// Rethrows unchanged; the clause only exists so the finally below runs on every exit,
			// including errors thrown before the queue work.
			throw t;
		}
		finally
		{
			// Runs on success and on every failure, even when no flow context was set because the
			// lookup or narrow failed.
			CxContext.unsetFlowContext();
		}
		return iBusObj;

    }


    public String IexecuteCollaborationExtFmt(String collaborationName
                                            , String verb
                                            , String sourceString
                                            , String sourceFmt
                                            , String busObjOverride)
    throws IExecuteCollaborationError
    {
        BusinessObject busObj = null;

        // create a dataHandler according to the input format
        DataHandler displayDH = null;
        try
        {
            // Same format choice as IcreateBusinessObjectFrom; displayDH is kept because the
            // result is converted back with the same handler.
            if ( sourceFmt.equalsIgnoreCase( "ValreDorBoFormat" ) )
            {
                StringMessage m = new StringMessage( sourceString, true );
                busObj = new BusinessObject( m );
            }
            else
            {
                displayDH = DataHandler.createHandler(null,sourceFmt,null);
                displayDH.setOption(TRACINGSUBSYSTEM, DATAHANDLERS);
                busObj = (BusinessObject)displayDH.getBO(sourceString, null );
            }

            // override the verb of the business object
            busObj.setVerb(busObjOverride);

        }

        catch (BusObjSpecNameNotFoundException bne)
        {
            // A missing business object definition is logged as message 63 with its formatted
            // text, and the client gets code -1.
            CxContext.log.logMsg(CxContext.msgs.generateMsg( 63, 6, bne.getMessage()).getFormattedMsg());
            throw new IExecuteCollaborationError(bne.getMessage(), -1);
        }

        catch( Throwable t )
        {
            // Any other parsing failure, including a null sourceFmt or a failed cast, is logged as
            // message 30016 and returned with code -1, before any collaboration lookup.
            CxContext.log.logMsg(CxContext.msgs.generateMsg( 30016, 1, t.toString()).getFormattedMsg());
            throw new IExecuteCollaborationError(t.getMessage(), -1);
        }

        String returnValue = null;

        try
        {
			CollaborationManager theCollabManager = null;
			EngineInterface engine = EngineGlobals.getEngine();
			try
			{
				// From here the flow matches IexecuteCollaboration, except the object was parsed
				// locally rather than taken from a CORBA reference.
				theCollabManager = engine.getCollaboration(collaborationName);
			}
			catch (CxEngineObjectNotFound e)
			{
				// 1. collaboration not found -> rethrow error
				throw new IExecuteCollaborationError( e.getMessage(), -1);
			}

			DeliveryItem item = new DeliveryItem();
            BusinessObject retObj = null;

			//access client can not set keys, assigned new value
			busObj.setObjectEventIds(new Object());
			// The verb was already replaced by busObjOverride above; the separate verb argument is
			// what is passed to executeCollaboration.
			busObj.updateFlowExecContext(userName,"Access",null);

			if (busObj.getFlowContext().getTraceLevel()  ==2)
			{
				CxContext.trace.write(busObj.getName(), 0,InterchangeServerMain.getServerName(),
					"Access client sending Business Object "+busObj.getName()+"."+busObj.getVerb()+
								 " (Key(s) "+busObj.getFlowContext().getKey() +")"  + " to the collaboration "+ collaborationName );
			}
			else if(busObj.getFlowContext().getTraceLevel() >= 3)
			{
				CxContext.trace.write(busObj.getName(), 0, InterchangeServerMain.getServerName(),
						"Access client sending Business Object "+busObj.getName()+"."+busObj.getVerb()+
			        	 " (Key(s) "+busObj.getFlowContext().getKey() +")"  + " to the collaboration "+ collaborationName + " & Business Object Dump ",busObj.dump());
			}

			item.setContent(busObj);


			try
			{
				//------------------------------------------

				if(CxContext.isEventSequencingEnabled())
				{
					//check if collaboration got deactivated
					if(!theCollabManager.isActive())
					{
						String msgError =  CxContext.msgs.generateMsg(30003,
                                                                   6,theCollabManager.getName()).getMsg();
						throw new IExecuteCollaborationError(msgError, -1);
					}
					if(traceEnabled(theCollabManager, TRACE_LEVEL1))
							trace(theCollabManager, "AccessSession " + userName + 
							    ". enqueueOnIQSync: perform sequencing of synchronous event "
							+ item.getBusinessObject().getName() + item.getBusinessObject().getVerb()
							+  item.getBusinessObject().getPrintableKeys());
					enqueueOnIQSync(item);                                                 // enqueue synch event on Instance queue

					if(traceEnabled(theCollabManager, TRACE_LEVEL1))
								trace(theCollabManager, "AccessSession " + userName + 
								    ". EnqueueOnIQSync: performed sequencing of synchronous event "
								+ item.getBusinessObject().getName() + item.getBusinessObject().getVerb()
								+  item.getBusinessObject().getPrintableKeys());

				}
				// Second activity check after sequencing; the item is unlocked first because it
				// may now hold a place in the instance queue.
				if(!theCollabManager.isActive())
				{
					unlock(item);


					String msgError =  CxContext.msgs.generateMsg(30003,
                                                                   6,theCollabManager.getName()).getMsg();
					throw new IExecuteCollaborationError(msgError, -1);
				}
				if(traceEnabled(theCollabManager, TRACE_LEVEL5))
					trace(theCollabManager,  "AccessSession " + userName + 
					    " calling collaboration with " + item.getContent().dump() );

				// 2. execute asked collaboration
				retObj = theCollabManager.executeCollaboration(verb,item);
                                // Unlocked before the result is converted, so a conversion failure
                                // below never leaves the queue blocked.
                                unlock(item);

				if(traceEnabled(theCollabManager, TRACE_LEVEL1))
				         trace(theCollabManager,  "user vame " + userName +
					 	 ". unlock: remove processed event"+item.getBusinessObject().getName() +item.getBusinessObject().getVerb()
								+  item.getBusinessObject().getPrintableKeys() + " from Instance queue");
			}

			catch (IExecuteCollaborationError accError)
			{
				throw accError;
			}

                        catch(InterchangeExceptions eie)
                        {
                                unlock(item);
				if(traceEnabled(theCollabManager, TRACE_LEVEL1))
				         trace(theCollabManager,  "user vame " + userName +
					 	 ". unlock: remove processed event"+item.getBusinessObject().getName() +item.getBusinessObject().getVerb()
								+  item.getBusinessObject().getPrintableKeys() + " from Instance queue");
				// Same stage-to-code mapping as in IexecuteCollaboration: -1, -2, -3, or 0 for any
				// other engine exception.
				if (eie instanceof FailedBeforeExecutingCollaborationException)
				{
					throw new IExecuteCollaborationError(eie.getMessage(), -1);
				}
				else if (eie instanceof FailedWhileExecutingCollaborationException)
				{
					throw new IExecuteCollaborationError(eie.getMessage(), -2);
				}
				else if (eie instanceof FailedWhileReturningFromCollaborationException)
				{
					throw new IExecuteCollaborationError(eie.getMessage(), -3);
				}
				else
				{
					throw new IExecuteCollaborationError(eie.getMessage(), 0);
				}
                        }

			catch( Throwable t )
			{
				// Unexpected failures are logged as message 30018 with this method's own
				// IexecuteCollaboration label, then unlocked and returned with code 0.
				String tmpstr = CxLogging.getExceptionString(t);
				CxExceptionObject msg = CxContext.msgs.generateMsg( 30018, 6, userName, InterchangeAccessSession.IEXECUTECOLLABORATION, tmpstr );
				CxContext.log.logMsg( msg );
				unlock(item);
				if(traceEnabled(theCollabManager, TRACE_LEVEL1))
				         trace(theCollabManager,  "user vame " + userName +
					 	 ". unlock: remove processed event"+item.getBusinessObject().getName() +item.getBusinessObject().getVerb()
								+  item.getBusinessObject().getPrintableKeys() + " from Instance queue");
				throw new IExecuteCollaborationError( t.toString(), 0 );
			}

			if(traceEnabled(theCollabManager, TRACE_LEVEL5))
				trace(theCollabManager, "AccessSession " + userName + " returning from collaboration with " + retObj.dump() );

                        // The result goes back in the same format the request came in, for example
                        // native message text in gives native message text out.
                        try
                        {
                            // convert the result into the source format
                            if ( sourceFmt.equalsIgnoreCase( "ValreDorBoFormat" ) )
                            {
                                returnValue = retObj.toStringMessage().toString();
                            }

                            else
                            {
                                // Reuses the handler created for parsing; it is non-null here
                                // because the non-native branch above either set it or threw.
                                returnValue = displayDH.getStringFromBO( retObj, null );
                            }

                        }

                        catch ( Exception e )
                        {
                            CxContext.log.logMsg(CxContext.msgs.generateMsg( 30016, 1, e.toString()).getFormattedMsg());
                            // A conversion failure is logged and reported as code -3, the same
                            // code used for failing while returning from a collaboration.
                            throw new IExecuteCollaborationError(e.getMessage(), -3);
                        }

            }
            catch( Throwable t )
            {
                throw t;
            }

            finally
            {
                // Cleared on every exit from the execute stage; parsing failures above return
                // before any flow context is set.
                CxContext.unsetFlowContext();
            }


        return returnValue;
    }

    /**
     * Callers invoke this on every release path without checks, because it does nothing when the
     * session has no queue or sequencing is off.
     */
    public void unlock(DeliveryItem itm)
    {
        if(instanceQueue == null) return;
        // With sequencing off, nothing was ever enqueued, so there is no request to finish.
        if(!CxContext.isEventSequencingEnabled()) return;
        // Marks the request done on the session's queue so the next event waiting on the same keys
        // can run.
        instanceQueue.finishRequest(itm);
    }

    /**
     * Looks up the trace object registered under the collaboration's name and asks whether the
     * given level is on, so callers can skip building long trace strings.
     */
    private boolean traceEnabled(CollaborationManager manager, final int traceLevel)
    {
        return (manager.traceObject.getMyTraceObject(manager.getName()).isEnabled( traceLevel));
    }

    /**
     * Trace lines are written through the collaboration's own trace output, not the session's.
     */
    private void trace(CollaborationManager manager, final String traceStr)
    {
        manager.printTrace(traceStr);
    }

    /**
     * Two-step sequencing: sequenceRequest places the item (the true argument marks it as a
     * synchronous request), then assignRequest hands it out; both must succeed before execution.
     */
    private void enqueueOnIQSync( DeliveryItem reqItem) throws InterchangeExceptions
    {
    	try
    	{
    		instanceQueue.sequenceRequest(reqItem, true);
    		instanceQueue.assignRequest(reqItem);
    	}
    	catch(InterchangeExceptions iex)
    	{
            // The queue failure is rewrapped with message 26106 naming the user; as a plain
            // InterchangeExceptions it maps to client code 0 in the callers.
            CxExceptionObject msgObj = CxContext.msgs.generateMsg(26106,6,userName,  iex.getMessage());
    		throw new InterchangeExceptions(msgObj);
    	}
    }


    /**
    * Destroys underlying CORBA object
    */

    public void IreleaseBusinessObject( final IBusinessObject object )
    {
        // Any failure, such as a reference from another POA or an object already deactivated, is
        // ignored, so releasing twice has no effect for the client.
        try
        {
            byte[] oid = CxCorbaConfig.getRootPOA().reference_to_id( object );
            // Deactivation uses the object id recovered from the reference, so the same servant
            // can no longer be reached through any copy of that reference.
            CxCorbaConfig.getRootPOA().deactivate_object( oid );

        }

        catch ( Exception e )
        {
            // ignore exception
        }

    }


    /**
    * Destroys underlying CORBA object
    */

    public void IreleaseBusinessObjectArray( final IBusinessObjectArray object )
    {
        // Identical to IreleaseBusinessObject; arrays are separate CORBA objects with their own
        // ids and are released the same way.
        try
        {
            byte[] oid = CxCorbaConfig.getRootPOA().reference_to_id( object );
            CxCorbaConfig.getRootPOA().deactivate_object( oid );

        }

        catch ( Exception e )
        {
            // ignore exception
        }

    }
}
