/*
 * Adapts a TIB/RV session to the DataCommSession interface. createSession opens an RvSession,
 * subscribe registers a TIBCOListener on a subject, publish opens a sender on a subject, and send
 * maps an outgoing object to an RvMsg through TIBCOMapping and hands it to that sender. Calls must
 * come in order: createSession before subscribe or publish, subscribe before recoverEvents, and
 * publish before send, because each later step uses a field the earlier one sets. Each RvException
 * is rethrown as a MsgDrvException built from a catalogue message. Transactional use is refused,
 * and the peek, persistence, WIP and suspend/resume methods return fixed answers or do nothing.
 */
package PrineVel.Messaging.Tibco;

import COM.TIBCO.Rendezvous.RvException;
import COM.TIBCO.Rendezvous.RvListener;
import COM.TIBCO.Rendezvous.RvMsg;
import COM.TIBCO.Rendezvous.RvSender;
import COM.TIBCO.Rendezvous.RvSession;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.CxVector;
import PrineVel.Exceptions.MsgDrvException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.DataCommSession;
import PrineVel.Messaging.MsgDriver;
import PrineVel.Messaging.MsgUtil;
import PrineVel.Messaging.ReceiverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.WIPServices.WIPObject;

//----------------------------------------------------------------
// Name:    TIBCOSession
//
// Description:  Creates a TIBCO Session
//----------------------------------------------------------------

public class TIBCOSession implements DataCommSession {
    /**
    * string representing the Copyright owner
    */
    public static final String copyrights1 = "Licensed Material - Property of IBM "+
		"IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. "+
		"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public static final String copyrights = "Licensed Material - Property of IBM "+
		"IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "+
		"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	private String sessionName;
	private boolean isTransactional;
	private int syncMode;

    private MsgUtil util = new MsgUtil();

    /**
     * Set by createSession. newListener and newSender are called on it, so it must exist before
     * subscribe or publish.
     */
    public RvSession session;
    /**
     * Set by publish and replaced on each call, so both send overloads write to whichever subject
     * was published last.
     */
    private RvSender sender;
    private RvListener listener;

	private TIBCOMapping TheMap;
    /**
     * Set by subscribe and replaced on each call; recoverEvents delegates to it.
     */
    private TIBCOListener listenHandler;

	public TIBCOSession() throws MsgDrvException {
		super();
	}

	public void createSession(String sessionName) throws MsgDrvException {
		// Defaults to a non-transactional session with syncMode 0.
		createSession(sessionName, false, 0);
	}

	public void createSession(String sessionName, boolean isTransactional, int syncMode) throws MsgDrvException {
		this.sessionName = sessionName;

		// The flag is checked before syncMode or session are assigned, so a refused call leaves
		// them as they were.
		if(isTransactional == true) { // TIB/RV does not support transactional messages
			throw new MsgDrvException(CxContext.msgs.generateMsg(9020
														,7
														,"TIB/RV"));
		}

		this.syncMode = syncMode;
		this.isTransactional = isTransactional;
		try {
            // Only this construction can throw RvException here, and its message text goes into
            // the MsgDrvException.
            this.session = new RvSession();

		} catch (RvException e) {
            CxVector cx = new CxVector(1);
            cx.addElement("TIB/RV");
			throw new MsgDrvException(CxContext.msgs.generateMsg(9002
				, 7, cx, e.getMessage()));
		}

	}

    /**
     * Delegates event recovery to the listener.
     *
     * @throws MsgDrvException
     */
  public void recoverEvents() throws MsgDrvException
  {
        // subscribe must have run first, because only subscribe sets listenHandler.
        listenHandler.recoverEvents();
  }


	public void subscribe(String subjectName, ReceiverCallback receiveCall) throws MsgDrvException {
        // The handler gets this session's name and the caller's callback. It is built before the
        // try, so it replaces the previous handler even if newListener then fails.
        this.listenHandler = new TIBCOListener(this.sessionName, receiveCall);

		try {
            this.listener = this.session.newListener(subjectName, listenHandler);
            if (MsgDriver.myTrace.isEnabled()) {
                CxContext.trace.write("MESSAGING", "   ", CxContext.msgs.
                              generateMsg(9026
                    , 4, subjectName).getMsg());
            }
		} catch(RvException e) {
            CxVector cx = new CxVector(1);
            cx.addElement(subjectName);
			throw new MsgDrvException(CxContext.msgs.generateMsg(9004
				, 7, cx, e.getMessage()));
		}
	}


	public void subscribe(String subjectName, ReceiverCallback receiveCall, boolean transactional) throws MsgDrvException {

        // The flag is checked first, so a transactional request never registers a listener; false
        // falls through to the two-argument subscribe.
        if(transactional == true) { // TIB/RV does not support transactional messages
			throw new MsgDrvException(CxContext.msgs.generateMsg(9021
														,7
														,"TIB/RV"));
		}

		// call other subscribe method to do job
		subscribe(subjectName, receiveCall);

	}


	public void publish(String subjectName) throws MsgDrvException {
		try {
			// Each call opens a new sender and replaces the previous one.
			this.sender = this.session.newSender(subjectName);
            if (MsgDriver.myTrace.isEnabled()) {
                CxContext.trace.write("MESSAGING", "   ", CxContext.msgs.
                              generateMsg(9025
                    , 4, subjectName).getMsg());
            }
		}

		catch(RvException e) {
			CxVector cx = new CxVector(1);
			cx.addElement(subjectName);
			throw new MsgDrvException(CxContext.msgs.generateMsg(9003
				, 7, cx, e.toString()));
		}

	}

    public void send(BusObjMsgObject boMO) throws MsgDrvException {
	// A new mapping is made on each call, and its result is cast to RvMsg, so mapToMsg must return
	// one.
	TIBCOMapping TheMap    = new TIBCOMapping();
	RvMsg NativeMessage    =(RvMsg) TheMap.mapToMsg(boMO);

	try {
		this.sender.send(NativeMessage);

        if (MsgDriver.myTrace.isEnabled()) {
            this.util.traceSend(boMO);
        }

	}

	catch(RvException e) {
            // The failure report names the event, so boMO.getMsg() must hold a BusinessObject
            // here.
            BusinessObject previousEvent  = (BusinessObject) boMO.getMsg();

            CxVector cx = new CxVector(1);
            cx.addElement(previousEvent.getName());

	    throw new MsgDrvException(CxContext.msgs.generateMsg(9005
		, 7, cx, e.toString()));
	}

    }


	public void send(UntypedMsgObject umsgObj) throws MsgDrvException {
	    TIBCOMapping TheMap    = new TIBCOMapping();
	    RvMsg NativeMessage    =(RvMsg) TheMap.mapToMsg(umsgObj);

	try {
		this.sender.send(NativeMessage);

        if (MsgDriver.myTrace.isEnabled()) {
            this.util.traceSend(umsgObj);
        }

	}

	catch(RvException e) {
                CxVector cx = new CxVector(1);
				// Here the payload itself goes into the error text, so it must be a String.
				cx.addElement((String)umsgObj.getMsg());
		throw new MsgDrvException(CxContext.msgs.generateMsg(9006
		, 7,cx, e.toString()));
	}

    }

	/**
	 * Fixed capability answers: peek is not supported and messages are not persistent.
	 */
	public boolean supportsPeek() {
		return false;
	}

	public boolean isPersistent() {
		return false;
	}

    /**
     * Empty body; readThisWIPObject and getListenerThread below likewise return null.
     */
    public void dequeueMsg(WIPObject wobj) {
    }

    public WIPObject readThisWIPObject(WIPObject wobj)
			throws MsgDrvException {
	return null;
	}

    public Thread getListenerThread() {
    		return null;
    	}

        // No suspend and resume is supported
        public void suspendMessaging() {}
        public void resumeMessaging() {}
        public void stopMessaging() {}

        public String getSessionName() {
            return (sessionName);
        }

    /**
     * Always reports success, because a failed createSession throws instead of recording a status.
     */
    public boolean getInitStatus() {return true;}



}
