package PrineVel.Grammar;

/**
 * Thrown when the end of an input stream is reached
 * unexpectedly when searching for a symbol.
 * */

public class EndOfStreamException extends GrammarRuntimeException {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /**
    * Constructs a <code>EndOfStreamException</code> with <code>null</code>
    * as its error detail message.
    */
    public EndOfStreamException() {
       super();
    }


    /**
     * Constructs a <code>EndOfStreamException</code> with the specified
     * detail message.
     *
     * @param   s   the detail message
     */
    public EndOfStreamException(String s) {
       // Thrown by readNextSymbol when the reader returns null, which covers both end of input and
       // an I/O error. Parse wraps it in a GrammarException like other grammar errors.
       super(s);
    }

}
