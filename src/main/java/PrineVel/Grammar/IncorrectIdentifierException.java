package PrineVel.Grammar;

/**
 * Thrown when an incorrect symbol is encountered when searching for a symbol.
 *
 */

class IncorrectIdentifierException extends GrammarRuntimeException {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /**
     * Constructs a <code>IncorrectIdentifierException</code> with <code>null</code>
     * as its error detail message.
     */
   public IncorrectIdentifierException(){
      // The class is package-private, so code outside the package sees it only as a
      // GrammarRuntimeException or inside a GrammarException.
      super();
   }


    /**
     * Constructs a <code>IncorrectIdentifierException</code> with the specified
     * detail message.
     *
     * @param   s   the detail message
     */
    public IncorrectIdentifierException(String s) {
       super(s);
    }


   /**
     * Constructs a <code>IncorrectIdentifierException</code> with a detail message
     *  formatted using the passed in params.
     */
    public IncorrectIdentifierException(int symbolType, int lineNumber, String actual, String expected) {
       super(formatException(symbolType,lineNumber,actual,expected));
    }


    private static final String formatException(int symbolType, int lineNumber, String actual, String expected) {
       StringBuffer  msg = new StringBuffer();

       msg.append("An expected ")
          .append(UnexpectedSymbolException.getSymbolType(symbolType))
          .append(" symbol was encountered at line ")
          .append(lineNumber)
          .append(", but it has the incorrect identifier ")
          .append(actual)
          .append(". The expected identifier is ")
          .append("\'")
          .append(expected)
          .append("\'")
          .append(".");

      return msg.toString();
    }


}
