package PrineVel.security;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
 * Signals that a component's security settings can't be had.
 */
public class SecurityException extends InterchangeExceptions
{
	public SecurityException(CxExceptionObject msg)
	{
		super(msg);
	}
}
