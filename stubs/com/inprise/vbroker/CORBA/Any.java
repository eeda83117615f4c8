// Stand-in for VisiBroker's com.inprise.vbroker.CORBA.Any (VisiBroker can't be had): the one
// member the SydeFen Helpers call, over the OMG Any.
package com.inprise.vbroker.CORBA;

import org.omg.CORBA.portable.Streamable;

public abstract class Any extends org.omg.CORBA.Any {

    /** reads the value held into the holder given */
    public void extract_Streamable(Streamable holder) {
        holder._read(create_input_stream());
    }
}
