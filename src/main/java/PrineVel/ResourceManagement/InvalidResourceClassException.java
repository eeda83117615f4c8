/*
 * InterchangeExceptions subtype whose two constructors hand either a CxExceptionObject or a
 * message string straight to the superclass.
 */
package PrineVel.ResourceManagement;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class InvalidResourceClassException extends InterchangeExceptions
{
	public InvalidResourceClassException(CxExceptionObject param)
	{
		super(param);
	}

	public InvalidResourceClassException(String msg)
	{
		super(msg);
	}
}
