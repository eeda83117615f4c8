package PrineVel.Grammar;

/**
 * Thrown when an error occurs anywhere in grammar processing.
  *
 */

public class GrammarRuntimeException extends RuntimeException {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /**
    * Constructs a <code>GrammarRuntimeException</code> with <code>null</code>
    * as its error detail message.
    */
    public GrammarRuntimeException() {
       super();
    }


    /**
     * Constructs a <code>GrammarRuntimeException</code> with the specified
     * detail message.
     *
     * @param   s   the detail message
     */
    public GrammarRuntimeException(String s) {
       // Unchecked, so grammar methods throw it without declaring it. Parse catches this type and
       // its subclasses and rethrows them as the checked GrammarException.
       super(s);
    }



}
