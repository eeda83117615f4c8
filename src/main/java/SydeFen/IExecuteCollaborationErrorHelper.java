/*
 * Marshals IExecuteCollaborationError, the one exception here with two fields: an IerrorMessage
 * string and a long status. write sends the repository id, the message and then status, and read
 * consumes them in exactly that order after checking the id. The TypeCode is built lazily and
 * cached in _type. extract uses a holder for the com.inprise.vbroker Any subtype and otherwise
 * falls back to read.
 */
package SydeFen;

import org.omg.CORBA.ORB;

public final class IExecuteCollaborationErrorHelper {
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing;
    private static ORB _orb() { return ORB.init(); };
  public static void insert(org.omg.CORBA.Any a, SydeFen.IExecuteCollaborationError that) {
        a.insert_Streamable(new IExecuteCollaborationErrorHolder(that));
    }
  public static SydeFen.IExecuteCollaborationError extract(org.omg.CORBA.Any a) {
    if (a instanceof com.inprise.vbroker.CORBA.Any)
      {
        IExecuteCollaborationErrorHolder result = new IExecuteCollaborationErrorHolder();
        ((com.inprise.vbroker.CORBA.Any) a).extract_Streamable(result);
        return result.value;
      }
    return read(a.create_input_stream());
  }
  public static org.omg.CORBA.TypeCode type() {
    if ( _type == null) {
            synchronized(org.omg.CORBA.TypeCode.class)  {
                if ( _type == null) {
             org.omg.CORBA.StructMember[] _members0= new org.omg.CORBA.StructMember[2];
             org.omg.CORBA.TypeCode _tcOf_members0=null;
             _tcOf_members0 =  _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
             _members0[0] = new org.omg.CORBA.StructMember(
            "IerrorMessage",
            _tcOf_members0,
            null);
             // The same local is reused for the second member; status is an IDL long, which
             // read_long and write_long carry as a 32-bit Java int.
             _tcOf_members0 =  _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
             _members0[1] = new org.omg.CORBA.StructMember(
            "status",
            _tcOf_members0,
            null);
              _type= _orb().create_exception_tc(IExecuteCollaborationErrorHelper.id(),"IExecuteCollaborationError",_members0);
                }
            }
        }

        return _type;

  }
  public static String id() {
    return "IDL:SydeFen/IExecuteCollaborationError:1.0";
  }
  public static IExecuteCollaborationError read(org.omg.CORBA.portable.InputStream _in) {
    String _id = _in.read_string();
    if (!_id.equals(id()))
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    IExecuteCollaborationError result = new IExecuteCollaborationError();
    result.IerrorMessage = _in.read_string();
    // Swapping this line with the one above would misread the stream, so the field order here must
    // mirror write.
    result.status = _in.read_long();
    return result;
  }
  public static void write(org.omg.CORBA.portable.OutputStream _out, SydeFen.IExecuteCollaborationError  result) {
    _out.write_string(id());
    _out.write_string(result.IerrorMessage);
    _out.write_long(result.status);
  }
}
