package PrineVel.Grammar;

/**
 * Thrown when an unexpected symbol is encountered when searching for a symbol.
 */
public class UnexpectedSymbolException extends GrammarRuntimeException implements GrammarConstants {


   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /**
     * Constructs a <code>UnexpectedSymbolException</code> with <code>null</code>
     * as its error detail message.
     */
    public UnexpectedSymbolException(){
       super();
    }


    /**
     * Constructs a <code>UnexpectedSymbolException</code> with the specified
     * detail message.
     *
     * @param   s   the detail message
     */
    public UnexpectedSymbolException(String s) {
       super(s);
    }


   /**
    * Constructs an <code>UnexpectedSymbolException</code> object with a
    * detail message of the form:
    * "Unexpected symbol at line 2. Expected symbol identifier Name of type 'tag symbol'.".
    * @param name            the expected symbol identifier
    * @param lineNumber      the line number where the unexpected symbol was encountered
    * @param symbolType      the symbol type that was expected
    */
    public UnexpectedSymbolException(String name, int lineNumber, int symbolType){
       super(formatException(name, lineNumber,symbolType));
    }


    private static final String formatException(String name, int lineNumber,int symbolType) {
       String s = "Unexpected symbol at line " + lineNumber + ".";
       s = s + " Expected symbol identifier " + name;
       s = s + " of type " + '\'' + getSymbolType(symbolType) + " symbol" + '\'' + ".";
       return s;
    }


   /**
    * IncorrectIdentifierException uses this too, so changing a word here changes both messages.
    * UNKNOWN_SYMBOL and any unlisted value both give "unknown".
    */
   public static final String getSymbolType(int symbolType) {
      String ret = "unknown";
      switch(symbolType) {
        case TAG_SYMBOL:
           ret = "tag";
           break;
        case NAMEVALUE_PAIR_SYMBOL:
           ret = "name-value pair";
           break;
        case UNKNOWN_SYMBOL:
        default:
           ret = "unknown";
      }
      return ret;
    }
}
