package PrineVel.Grammar;

/**
 * Thrown when an error occurs anywhere in grammar processing.
 * The cause of the exception can be retrieved using the
 * <code>runtimeException</code> data member.
 */

public class GrammarException extends Exception {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /** Member of this class containing an actual java exception */
   public RuntimeException  runtimeException = null;


   /**
    * Constructs a <code>GrammarException</code> object with <code>null</code>
    * as its error detail message.
    */
    public GrammarException() {
       super();
    }


    /**
     * Constructs a <code>GrammarException</code> object with the specified
     * detail message.
     *
     * @param   s   the detail message.
     */
    public GrammarException(String s) {
       super(s);
    }


    /**
     * Constructs a <code>GrammarException</code> object with the specified
     * java RuntimeException.
     *
     * @param   e   the <code>RuntimeException</code> that caused the grammar parsing error.
     */
    public GrammarException(RuntimeException e) {
       super();
       // Built with no message and no cause, so getMessage() and getCause() return null. The
       // underlying error and its message are reachable only through runtimeException.
       runtimeException = e;
    }


}
