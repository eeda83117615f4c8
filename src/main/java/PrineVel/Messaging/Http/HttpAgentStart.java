/*
 * Starts the connector agent's link to the agent gateway. startConnections first settles which
 * agent object to offer and stores it in owner: a newly activated IDLAgentServer, or the local
 * servant behind the given CORBA object. It then retries three steps in a fixed order until all
 * succeed: get the pass phrase, bind to the gateway over CORBA, and post the pass phrase over
 * HTTP. passPhrase and owner are fields shared by these steps, so the pass phrase must be set
 * before the bind and post steps read it. Transport and server errors wait 15 seconds and retry,
 * while any other failure ends the process.
 */
package PrineVel.Messaging.Http;

import JalvoDor.AppEnd;
import JalvoDor.AppEndConfig;

import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Exceptions.CwMalformedURLException;
import PrineVel.Exceptions.InitGatewayFailedException;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.GeneratePassPhrase;
import PrineVel.Messaging.IIOP.IDLAgent;
import PrineVel.Messaging.IIOP.IDLAgentServer;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;
import PrineVel.WebServices.CwHttpURL;
import PrineVel.WebServices.HttpConstants;
import PrineVel.security.SecurityContext;

import PrideTia.IConnAgent;
import PrideTia.IConnAgentHelper;
import PrideTia.ICwServerException;
import PrideTia.IGatewayHelper;
import PrideTia.IGatewayOperations;

import Server.OrbObjActivator;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;

/**
 * A helper class to encapsulate all the logic for
 * starting a communication channel between the 
 * connector agent and the agent gateway.
 */
public class HttpAgentStart {
    public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor Servers Version 4.1, 5724-C10. (C) Copyright Example Vendor Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    
	/**
	 * Agent object that is registered with the ORB and handed to the gateway. startConnections
	 * sets it when it activates a new agent server, and bindToTheAgentGateway replaces it whenever
	 * it gets a non-null connAgent.
	 */
	IDLAgent owner;
	String ownerName;
	/**
	 * Filled by generatePassPhrase, read from configuration by bindToTheAgentGateway if still
	 * null, and sent both in the gateway bind and in the HTTP post.
	 */
	String passPhrase;
	public HttpAgentStart(String ownerName) {
		this.ownerName = ownerName;
	}
	public void startConnections(
		org.omg.CORBA.Object corbaObj,
		boolean isServant) {
		IDLAgent connAgent = null;
		// With no CORBA object, a fresh agent server is activated and its agent becomes owner,
		// while connAgent stays null so the bind step takes the IbindAgent path.
		if (corbaObj == null) {
			IDLAgentServer agentServer = new IDLAgentServer(null);
			agentServer.activate();
			owner = agentServer.theIDLAgent;
		}
		if (isServant) {
			// Looks up the local servant behind corbaObj through the root POA. Each of the three
			// POA failures logs message 14320 and falls back to a new agent server, leaving
			// connAgent null.
			try {
				connAgent =
					(IDLAgent) CxCorbaConfig.getRootPOA().reference_to_servant(
							corbaObj);
			} catch (WrongPolicy wp) {
				CxContext.log.logMsg(
					CxContext.msgs.generateMsg(14320,1,wp.toString()));
				IDLAgentServer agentServer = new IDLAgentServer(null);
				agentServer.activate();
				owner = agentServer.theIDLAgent;
			} catch (WrongAdapter wa) {
				CxContext.log.logMsg(
					CxContext.msgs.generateMsg(14320,1,wa.toString()));
				IDLAgentServer agentServer = new IDLAgentServer(null);
				agentServer.activate();
				owner = agentServer.theIDLAgent;
			} catch (ObjectNotActive ona) {
				CxContext.log.logMsg(
					CxContext.msgs.generateMsg(14320,1,ona.toString()));
				IDLAgentServer agentServer = new IDLAgentServer(null);
				agentServer.activate();
				owner = agentServer.theIDLAgent;
			}
		}
		boolean connectionEstablised = false;
		// Each pass repeats all three steps in order, so the pass phrase is re-read or regenerated
		// on every retry. A TransportException or an ICwServerException waits 15 * 1000 = 15000 ms
		// and loops again.
		while (connectionEstablised == false) {
			try {
				generatePassPhrase();
				bindToTheAgentGateway(connAgent,isServant);
				postThePassPhraseToControllerGateway();
				connectionEstablised = true;
			} catch (TransportException te) {
				CxContext.log.logMsg(te.getExceptionObject());
				CxContext.log.logMsg(3, AppEnd.getTheEnd().getConnectorName(), "Exception encountered in agent start. Reason: " + te.getMessage());
				CxContext.trace.write(3, AppEnd.getTheEnd().getConnectorName(), " Will wait for 15 secs before trying to connec again to the agent gateway ");
			
			try {
					// An interrupt is swallowed, so the loop simply goes on to the next attempt.
					Thread.currentThread().sleep(15 * 1000);
				} catch (InterruptedException ie) {
				}
			} catch (ICwServerException ecwe) {
				CxContext.log.logMsg(3, AppEnd.getTheEnd().getConnectorName(), "Exception encountered in agent start. Reason: " + ecwe.getMessage());
				try {
					Thread.currentThread().sleep(15 * 1000);
				} catch (InterruptedException ie) {
				}
			} catch (Throwable t) {
				// Any other failure, such as a configuration or security exception from the bind
				// step, is logged and ends the process with status -1.
				CxContext.log.logMsg(t);
				System.exit(-1);
			}
		}

	}

	/**
	 * Uses the "PassPhrase" configuration property. When it is null or empty, a new value is
	 * generated and stored back under the same property.
	 */
	private void generatePassPhrase() {
		String Password =
			AppEndConfig.getConfig().getConfigProp("PassPhrase");
		if (Password == null || Password.equals("")) {
			// No passphrase generated
			Password = GeneratePassPhrase.generatePassPhrase();
			// store the generated pass phrase in the configuration
			AppEndConfig.getConfig().setConfigProp(
				"PassPhrase",
				Password);
		}
		passPhrase = Password;
	}

	/**
	 * Reads the gateway URL and registration name, derives SSL and the listen port, checks the
	 * parameters, then binds to the gateway by name until it succeeds. It ends by offering owner
	 * through either IbindAgent or Irebind.
	 */
	public void bindToTheAgentGateway(IDLAgent connAgent,boolean isServant)
		throws
			CxConfigException,
			PrineVel.security.SecurityException,
			ICwServerException {
		if (connAgent != null)
			owner = connAgent;
		// Covers callers that did not run generatePassPhrase first.
		if (passPhrase == null) {
			passPhrase =
				AppEndConfig.getConfig().getConfigProp(
					"PassPhrase");
		}

        boolean sslOn = false;
		// make HTTP address of the controller gateway
		String urlString =
			CxContext.config.getAttrValue(
				"HTTP",
				"REMOTE_GATEWAY_URL");
		CxContext.trace.write(
			3,
			AppEnd.getTheEnd().getConnectorName(),
			"Controller gateway url " + urlString);
		String gatewayRegistrationName =
			CxContext.config.getAttrValue(
				"HTTP",
				"WEB_GATEWAY_NAME");
		CxContext.trace.write(
			3,
			AppEnd.getTheEnd().getConnectorName(),
			"Agent gateway name " + gatewayRegistrationName);
		CwHttpURL appURL = null;
		try {
			appURL =
				new CwHttpURL(urlString, AppEnd.getTheEnd().getConnectorName());
		} catch (CwMalformedURLException cwm) {
			CxContext.log.logMsg(3, AppEnd.getTheEnd().getConnectorName(), cwm.getFormattedMessage());
			// An unparsable gateway URL ends the process.
			System.exit(-1);
		}

        String protocol = appURL.getProtocol();
        // An https URL turns on SSL, which changes the default port and is passed on to
        // IbindAgent.
        if (protocol.equalsIgnoreCase("https")) {
            sslOn = true;
        }

        String portNumber = null;
        int port = 0; 
		try {
		// A configuration error here is swallowed, so a missing LISTEN_PORT is treated like an
		// empty one and falls through to the default.
		portNumber = CxContext.config.getAttrValue(
				"HTTP",
				"LISTEN_PORT");
		} catch (CxConfigException cce) {
		}
		
        // Example: an empty value with an https URL gives 443, and with http it gives 80. "8080"
        // gives 8080, while "abc" throws a CxConfigException with message 35118.
        if (portNumber == null || "".equals(portNumber.trim())) {
			// port number is empty: default it by protocol
            if (sslOn) {
                port = 443;
            } else {
			    port = 80;
            }
        	CxContext.log.logMsg(3, AppEnd.getTheEnd().getConnectorName(), "Defaulted port number to " + port);
        } else {
			try {
                 port = Integer.parseInt(portNumber);
			} catch (NumberFormatException e1) {
                CxExceptionObject ce = CxContext.msgs.generateMsg(35118, 6, portNumber);
				throw new CxConfigException(ce);
			}
        }
	
		CxContext.trace.write(                            3, AppEnd.getTheEnd().getConnectorName(), "Port to listen on "  + port);
        try {
    		HttpConstants.verifyGatewayParameters(AppEnd.getTheEnd().getConnectorName(), port, urlString, gatewayRegistrationName);
        } catch (InitGatewayFailedException cw) {
            CxExceptionObject ex = cw.getExceptionObject();
            // Failed gateway parameter checks surface as a CxConfigException, which
            // startConnections turns into process exit.
            throw new CxConfigException(ex);
        }

        boolean allowAnonymous = CxContext.getTLSContext(SecurityContext.COMPONENT_TYPE_CONNECTOR_AGENT, ownerName).getAllowAnonymous();
		CxContext.log.logMsg(3, AppEnd.getTheEnd().getConnectorName(), "Connecting to agent gateway " + gatewayRegistrationName);

		int retryCount = 0;

		boolean connectionEstablished = false;
		// Binding by name is retried every 15 seconds until it succeeds, and retryCount only
		// throttles logging. Failures 1 and 2 are silent; failure 3 is logged and the counter
		// returns to 0.
		while (connectionEstablished == false) {
			IGatewayOperations gatewayObject = null;
			try {
				gatewayObject =
					IGatewayHelper.bind(
						CxCorbaConfig.getOrb(),
						gatewayRegistrationName);
			} catch (SystemException se) {
				retryCount = retryCount + 1;
				try {
					if (retryCount == 3) {
						retryCount = 0;
						CxContext.log.logMsg(3, AppEnd.getTheEnd().getConnectorName(), "Not able to bind to agent gateway. Will wait for 15 secs before attempting to reconnect again.  Reason: " + se.toString());
					}
					Thread.currentThread().sleep(15 * 1000);
				} catch (InterruptedException ei) {
				}
				continue;
			}
		CxContext.log.logMsg(3, AppEnd.getTheEnd().getConnectorName(), "Connecting to the agent gateway " + gatewayRegistrationName + " with anonymous as " + allowAnonymous + " and ssl enabled as " + sslOn + " owner name " + ownerName + " with port number " + port);

		// With no connAgent, owner is registered and bound with port, pass phrase, owner name, SSL
		// and anonymous flags. An activation failure logs 14319 and restarts the loop, including
		// the name lookup. A server error ends the process.
		if (connAgent == null) {
			try {
				IConnAgent connAgentPiece =
					IConnAgentHelper.narrow(
						OrbObjActivator.registerObject(owner));
				gatewayObject.IbindAgent(
					port,
					passPhrase,
					ownerName,
					connAgentPiece,sslOn,allowAnonymous);
	
			} catch (CorbaActiveObjException cae) {
				CxContext.log.logMsg(
					CxContext.msgs.generateMsg(14319,1,cae.toString()));
				continue;
			} catch (ICwServerException cwe) {
				CxContext.log.logMsg(3,AppEnd.getTheEnd().getConnectorName(),"Error opening a port on the gateway, " + gatewayRegistrationName + " failed. Reason: " + cwe.IerrorMessage);
				System.exit(-1);
			}

      } else {
        // A non-servant existing agent is rebound with only the owner name and pass phrase, and no
        // port. CORBA or activation failures log 14319 and retry.
        if (isServant == false) {
			    IConnAgent connAgentPiece = null;
				try {
					connAgentPiece = IConnAgentHelper.narrow(OrbObjActivator.registerObject(owner));
					gatewayObject.Irebind(                     ownerName , passPhrase, connAgentPiece);
                } catch (SystemException se) {
                    CxContext.log.logMsg(                     CxContext.msgs.generateMsg(14319, 1, se.toString()));
                    continue;
                } catch (CorbaActiveObjException cae) {
                    CxContext.log.logMsg(                     CxContext.msgs.generateMsg(14319, 1, cae.getMessage()));
                    continue;
                 }
		} else {
            // Same call as the null-connAgent path, but a TRANSIENT CORBA failure is also retried
            // here instead of escaping.
            try {
				IConnAgent connAgentPiece =
					IConnAgentHelper.narrow(
						OrbObjActivator.registerObject(owner));
				gatewayObject.IbindAgent(
					port,
					passPhrase,
					ownerName,
					connAgentPiece,sslOn,allowAnonymous);
			} catch (CorbaActiveObjException cae) {
				CxContext.log.logMsg(
					CxContext.msgs.generateMsg(14319,1,cae.getMessage()));
				continue;
			} catch (org.omg.CORBA.TRANSIENT t) {
				CxContext.log.logMsg(
					CxContext.msgs.generateMsg(14319,1,t.toString()));
				continue;
			} catch (ICwServerException cwe) {
				CxContext.log.logMsg(3,AppEnd.getTheEnd().getConnectorName(),"Error opening a port on the gateway, " + gatewayRegistrationName + " failed. Reason: " + cwe.IerrorMessage);
				System.exit(-1);
			}
        }	
		}
			// Reached only when the chosen gateway call returned without an exception.
			connectionEstablished = true;
		}
	}
	/**
	 * Sends ownerName and passPhrase to the same REMOTE_GATEWAY_URL through a CwHttpDriver. A
	 * TransportException from the exchange goes back to startConnections, which waits and retries.
	 */
	private void postThePassPhraseToControllerGateway()
		throws TransportException, CxConfigException {
		// make HTTP address of the controller gateway
		String urlString =
			CxContext.config.getAttrValue(
				"HTTP",
				"REMOTE_GATEWAY_URL");
		CxContext.trace.write(
			AppEnd.getTheEnd().getConnectorName(),
			"ConnectorAgent",
			"   ",
			"Controller gateway url " + urlString);
		CwHttpDriver theDriver = null;
		try {
			theDriver = new CwHttpDriver(urlString, null, ownerName);
		} catch (CwMalformedURLException cwe) {
			CxContext.log.logMsg(cwe);
			System.exit(-1);
		}
		StringMessage smg = new StringMessage();
		// The field order is owner name first, then pass phrase.
		smg.appendField(ownerName);
		smg.appendField(passPhrase);
		theDriver.exchangePassPhrase(
			new UntypedMsgObject(
				smg.toString(),
				"cookie",
				"PassPhrase"));
	}
}
