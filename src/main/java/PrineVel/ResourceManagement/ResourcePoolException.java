/*
 * InterchangeExceptions subtype thrown by ResourcePool methods; ResourceCache rewraps its
 * CxExceptionObject into a ResourceCacheException.
 */
package PrineVel.ResourceManagement;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class ResourcePoolException extends InterchangeExceptions
{
	public ResourcePoolException(CxExceptionObject param)
	{
		super(param);
	}

	public ResourcePoolException(String msg)
	{
		super(msg);
	}
}
