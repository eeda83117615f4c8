/*
 * Converts between generic CORBA object references and typed IEngine references. It reads and
 * writes them on streams and Anys, and narrows a plain reference to a stub that shares the
 * reference's delegate. bind chains resolve, which looks a name up at the root of the ORB's naming
 * service, with the checked narrow, so a caller gets a typed engine or a CORBA system exception.
 * The TypeCode is built lazily, once per class.
 */
package PrideTia;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * The helper of IEngine, kept by hand for VisiBroker's bind(orb, name): the name
 * is looked up in the naming service that the ORB's NameService setting
 * (ORBInitRef.NameService) names; the server binds its engine there under its name.
 */
public abstract class IEngineHelper
{
	/**
	 * Volatile so that the double-checked lock in type hands other threads a fully built TypeCode.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(IEngineHelper.class)
			{
				if (_type == null)
				{
					// Built on a default ORB.init(), not the caller's ORB; the repository id must
					// stay equal to id().
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:PrideTia/IEngine:1.0", "IEngine");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final PrideTia.IEngine s)
	{
			any.insert_Object(s);
	}
	public static PrideTia.IEngine extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:PrideTia/IEngine:1.0";
	}
	public static IEngine read(final org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object(PrideTia._IEngineStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final PrideTia.IEngine s)
	{
		_out.write_Object(s);
	}
	public static PrideTia.IEngine narrow(final org.omg.CORBA.Object obj)
	{
		// Checks run in order: null passes through, a local typed object is cast, and only then
		// does a remote _is_a query decide, which costs a call to the object.
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof PrideTia.IEngine)
		{
			return (PrideTia.IEngine)obj;
		}
		else if (obj._is_a("IDL:PrideTia/IEngine:1.0"))
		{
			// The remote check passed, so the reference's delegate is wrapped in a local stub and
			// the stub's calls go through that same delegate.
			PrideTia._IEngineStub stub;
			stub = new PrideTia._IEngineStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static PrideTia.IEngine unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		// Skips the remote _is_a check, so a reference of another type is not detected here.
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof PrideTia.IEngine)
		{
			return (PrideTia.IEngine)obj;
		}
		else
		{
			PrideTia._IEngineStub stub;
			stub = new PrideTia._IEngineStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}

	public static IEngine bind(ORB orb, String name)
	{
		return narrow(resolve(orb, name));
	}

	/** the object bound under name in the ORB's naming service (VisiBroker's bind by name) */
	static org.omg.CORBA.Object resolve(ORB orb, String name)
	{
		NamingContext naming;
		try
		{
			naming = NamingContextHelper.narrow(orb.resolve_initial_references("NameService"));
		}
		catch (org.omg.CORBA.ORBPackage.InvalidName e)
		{
			// The checked lookup failure becomes an unchecked CORBA system exception, so callers
			// of bind need no throws clause.
			throw new INITIALIZE("No naming service set (ORBInitRef.NameService)");
		}
		try
		{
			// A one-part name with an empty kind, resolved at the root context: "Engine" matches
			// only a binding whose kind is also empty.
			return naming.resolve(new NameComponent[] {new NameComponent(name, "")});
		}
		catch (NotFound e)
		{
			throw new OBJECT_NOT_EXIST(name + " is not bound in the naming service");
		}
		catch (UserException e)
		{
			// Any other naming error, such as an invalid name, becomes the same system exception
			// and carries the original's text.
			throw new OBJECT_NOT_EXIST(name + ": " + e);
		}
	}
}
