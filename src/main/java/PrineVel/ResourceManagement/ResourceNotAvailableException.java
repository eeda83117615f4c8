/*
 * InterchangeExceptions subtype whose constructors pass a CxExceptionObject or a message string
 * unchanged to the superclass.
 */
package PrineVel.ResourceManagement;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class ResourceNotAvailableException extends InterchangeExceptions
{
	public ResourceNotAvailableException(CxExceptionObject param)
	{
		super(param);
	}

	public ResourceNotAvailableException(String msg)
	{
		super(msg);
	}

}
