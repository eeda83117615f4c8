package JalvoDor;

import PrineVel.BOHandlerInterface;
import PrineVel.BusinessObject;

/**
 * A connector, as its agent (AgentBusinessObjectManager) calls it: the class that the
 * agent's ConnectorClassName property names, made with its no-argument constructor.
 */
public interface ConnectorInterface
{
	/** @return 1 when the connector is ready, else a failure status */
	public int init();

	/** the connector framework version it is written for, as "major.minor.point" */
	public String getVersion();

	/** the events that happened in the application since the last poll (never null) */
	public BusinessObject[] pollForEvents();

	/** the handler of requests for the business objects named */
	public BOHandlerInterface getBOHandlerforBO(String boName);

	public int terminate();
}
