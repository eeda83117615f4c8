/*
 * Contract for starting, registering and unregistering a connector agent with an activation
 * daemon; OADAgentActivation implements it and ActivationFactory returns it.
 */
package PrineVel.Activation;

public interface ActivationService { 
	public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 0000-B00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * The implementation treats the argument as the connector name and derives the agent name from
	 * it.
	 */
	public void activate(String AgentName) throws ActivationException;
	public void register() throws ActivationException;
	public void unregister() throws ActivationException;
	
}
