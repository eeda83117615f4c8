/*
 * Converts between generic CORBA references and typed IGateway references, in the same way as the
 * engine helper: a lazy TypeCode, marshalling on streams and Anys, and checked and unchecked
 * narrowing. bind reuses the engine helper's naming lookup and then narrows with the check. An
 * object bound under the name that is not a gateway therefore yields BAD_PARAM instead of a wrong
 * stub.
 */
package PrideTia;

import org.omg.CORBA.ORB;

/**
 * The helper of IGateway (the agent gateway), kept by hand for VisiBroker's bind(orb, name): the name
 * is looked up in the naming service as IEngineHelper.bind does; the agent gateway binds itself there
 * under its name.
 */
public abstract class IGatewayHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(IGatewayHelper.class)
			{
				if (_type == null)
				{
					// The repository id here must stay equal to id(), or narrow's _is_a check no
					// longer matches.
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:PrideTia/IGateway:1.0", "IGateway");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final PrideTia.IGateway s)
	{
			any.insert_Object(s);
	}
	public static PrideTia.IGateway extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:PrideTia/IGateway:1.0";
	}
	public static IGateway read(final org.omg.CORBA.portable.InputStream in)
	{
		// The stream is asked for a gateway stub class, so narrow usually finds a typed object and
		// returns it without a remote call.
		return narrow(in.read_Object(PrideTia._IGatewayStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final PrideTia.IGateway s)
	{
		_out.write_Object(s);
	}
	public static PrideTia.IGateway narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof PrideTia.IGateway)
		{
			return (PrideTia.IGateway)obj;
		}
		else if (obj._is_a("IDL:PrideTia/IGateway:1.0"))
		{
			PrideTia._IGatewayStub stub;
			stub = new PrideTia._IGatewayStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * Makes no _is_a round trip: any non-null reference is wrapped, whatever its real type.
	 */
	public static PrideTia.IGateway unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof PrideTia.IGateway)
		{
			return (PrideTia.IGateway)obj;
		}
		else
		{
			PrideTia._IGatewayStub stub;
			stub = new PrideTia._IGatewayStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}

	/**
	 * A failed lookup surfaces as INITIALIZE or OBJECT_NOT_EXIST from resolve, and a wrong type as
	 * BAD_PARAM from narrow.
	 */
	public static IGateway bind(ORB orb, String name)
	{
		return narrow(IEngineHelper.resolve(orb, name));
	}
}
