/*
 * Converts between generic CORBA references and typed IOadTrigger references: a lazily built
 * TypeCode, stream and Any marshalling, and two narrowing modes. The checked mode asks the remote
 * object whether it supports the trigger's repository id. The unchecked mode wraps any reference.
 * bind resolves the name through the engine helper's naming lookup and then uses the checked
 * narrow.
 */
package PrideTia;

import org.omg.CORBA.ORB;

/**
 * The helper of IOadTrigger, kept by hand for VisiBroker's bind(orb, name): the
 * name is looked up in the naming service as IEngineHelper.bind does; the OAD
 * binds there the names registered with it.
 */
public abstract class IOadTriggerHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(IOadTriggerHelper.class)
			{
				if (_type == null)
				{
					// Created once under the class lock; later calls return the cached TypeCode
					// without locking.
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:PrideTia/IOadTrigger:1.0", "IOadTrigger");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final PrideTia.IOadTrigger s)
	{
			any.insert_Object(s);
	}
	public static PrideTia.IOadTrigger extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:PrideTia/IOadTrigger:1.0";
	}
	public static IOadTrigger read(final org.omg.CORBA.portable.InputStream in)
	{
		// The stream builds a trigger stub directly, so the narrow that follows normally takes its
		// cast branch.
		return narrow(in.read_Object(PrideTia._IOadTriggerStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final PrideTia.IOadTrigger s)
	{
		_out.write_Object(s);
	}
	public static PrideTia.IOadTrigger narrow(final org.omg.CORBA.Object obj)
	{
		// Returns null for null, so extract and read pass a null reference on unchanged.
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof PrideTia.IOadTrigger)
		{
			return (PrideTia.IOadTrigger)obj;
		}
		else if (obj._is_a("IDL:PrideTia/IOadTrigger:1.0"))
		{
			PrideTia._IOadTriggerStub stub;
			stub = new PrideTia._IOadTriggerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * Useful when the type is already known; it saves the _is_a round trip that narrow makes.
	 */
	public static PrideTia.IOadTrigger unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof PrideTia.IOadTrigger)
		{
			return (PrideTia.IOadTrigger)obj;
		}
		else
		{
			PrideTia._IOadTriggerStub stub;
			stub = new PrideTia._IOadTriggerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}

	/**
	 * The name is looked up with an empty kind at the naming root, as the engine helper's resolve
	 * does.
	 */
	public static IOadTrigger bind(ORB orb, String name)
	{
		return narrow(IEngineHelper.resolve(orb, name));
	}
}
