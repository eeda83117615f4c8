package JalvoDor;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
*	Signals that the agent could not answer a request of its master (the controller).
*/
public class AgentMasterException extends InterchangeExceptions
{
	public AgentMasterException(CxExceptionObject meo)
	{
		super(meo);
	}
}
