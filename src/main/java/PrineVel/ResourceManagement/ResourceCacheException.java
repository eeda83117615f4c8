/*
 * InterchangeExceptions subtype that ResourceCache raises, wrapping either a pool's
 * CxExceptionObject or a plain failure message.
 */
package PrineVel.ResourceManagement;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class ResourceCacheException extends InterchangeExceptions
{
	public ResourceCacheException(CxExceptionObject param)
	{
		super(param);
	}

	public ResourceCacheException(String msg)
	{
		super(msg);
	}

}
