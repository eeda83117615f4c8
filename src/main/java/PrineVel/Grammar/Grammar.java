package PrineVel.Grammar;

/**
 * The base class for all grammars.
 * This class provides methods on reading grammatical symbols
 * and other items for use in subclasses of Grammar.
 * Subclasses of this class provide the ability to parse a
 * string containing a Cx object (business object, tags, metadata, and so forth),
 * in order to store the object's data and properties in a Cx object.
 * These properties are accessible to the rest of the system using a Cx object.
 */
public abstract class Grammar implements GrammarConstants {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /**
    * Retrieves the next symbol from the string and consumes it.
    * @return the next <code>GrammaticalSymbol</code> object found in the string.
    */
    protected GrammaticalSymbol getNextSymbol(){
      // Hands out a copy of the looked-ahead symbol and clears it, so the next call reads a new
      // line. The copy shares the same NameValuePair object.
      if( currentSymbol == null ) {
         return readNextSymbol();
      } else {
         GrammaticalSymbol result = new GrammaticalSymbol (currentSymbol);
         currentSymbol = null;
         return result;
      }
   }


    /**
     * Reads the next grammatical symbol directly from the stream, ignoring any symbol already looked ahead.
     * To access the next symbol and leave it available for later access, use the <code>nextSymbol()</code> method.
     *
     * @return a new <code>GrammaticalSymbol</code> object for the next non-blank line of the stream.
    */
    protected GrammaticalSymbol readNextSymbol() {
      String line = inStream.readLine(); // null at end of stream
      if(line == null) {
         // Also reached when readLine has caught an IOException, since it returns null in that
         // case too.
         throw new EndOfStreamException("Unexpected end of stream encountered at line " + getLineNumber());
      } else {
         int length = line.length();
         // The line is already trimmed by SymbolLineReader. "[Verb]" becomes tag "Verb". "[]" is
         // too short, falls through to the pair check and ends as UNKNOWN_SYMBOL.
         if (line.startsWith("[") && line.endsWith("]") && line.length() > 2)  {
            return (new GrammaticalSymbol (line.substring(1,length-1)));
         } else {
            NameValuePair nvpair = parseNameValuePair(line);
            if (nvpair != null)
               return (new GrammaticalSymbol (nvpair));
         }
         return (new GrammaticalSymbol(UNKNOWN_SYMBOL));
       }
    }


    /**
     * Returns the next grammatical symbol available without consuming it.
     */
    protected GrammaticalSymbol nextSymbol() {
        // Looks ahead by at most one symbol. Repeated calls return the same symbol until
        // getNextSymbol consumes it, and peeking at the end of input throws EndOfStreamException.
        if( currentSymbol != null ) {
            return currentSymbol;
        } else {
           // read the next symbol ahead so callers can look ahead for syntax checking
            currentSymbol = readNextSymbol();
            return currentSymbol;
        }
    }


    /**
     * Constructs a <code>Grammar</code> object.
     *
     */
    public Grammar() { }

    
    /**
     * Constructs a <code>Grammar</code> object using the provided <code>SymbolLineReader</code> object
     * for reading the strings.
     *
     * @param inStream the <code>SymbolLineReader</code> associated with the source of the grammatical string.
     */
    public Grammar(SymbolLineReader inStream) {
        this.inStream = inStream;
    }


    /** <code>SymbolLineReader</code> associated with the source of the grammatical string */
    protected SymbolLineReader inStream = null;
   /** Most recently read symbol stored here in case it needs to be read again */
    private GrammaticalSymbol  currentSymbol   = null;


    /**
     * Method provided by subclasses to parse their grammar.
     * @throws GrammarException  if the grammatical string cannot be parsed.
     */
    protected abstract void Parse() throws GrammarException;


    /**
     * Reads the next symbol and expects it to be a name/value pair associated with this
     * grammar. It returns the value part of the name/value pair back to the caller.
     *
     * @param name     the expected name of the associated grammar value
     * @return         the value part of the name/value pair  
     * @throws UnexpectedSymbolException   the next symbol is not a name/value pair. 
     */
    protected String readAndGetValueForName(String name) throws UnexpectedSymbolException {
       // If its not a name value pair, then throw an exception
       if( nextSymbol().symbolType != NAMEVALUE_PAIR_SYMBOL )
          throw new UnexpectedSymbolException(name,getLineNumber(), NAMEVALUE_PAIR_SYMBOL);

       // The symbol is consumed before its name is checked, so it is already gone when the
       // exception is thrown. Names match ignoring case.
       NameValuePair nvp = getNextSymbol().getNameValuePair();
       if (!nvp.name.equalsIgnoreCase(name))
          throw new IncorrectIdentifierException(NAMEVALUE_PAIR_SYMBOL,getLineNumber(), nvp.name, name);

        return nvp.value;
    }


   /**
    * Parses the provided string and returns a <code>NameValuePair</code> object
    * containing the values specified in the string.
    *
    * @param str      the name/value pair in string format
    * @return         a <code>NameValuePair</code> object containing the provided values
    */
    protected NameValuePair parseNameValuePair(String str) {
       if (str == null) {
          return null;
       }
       // Splits on the first '=' only: "Ver=3.0=x" gives name "Ver" and value "3.0=x". A line
       // starting with '=' is not a pair.
       int cut = str.indexOf('=');
       if (cut > 0) {
          String name = str.substring(0, cut).trim();
          // Rejects lines like "  =x" whose name is only blanks.
          if (name.length() == 0)
             return null;
          String value = str.substring(cut + 1, str.length());
          return (new NameValuePair(name, value));
       }
       else
          return null;
    }


    /**
     * Determines if the next symbol available is a name/value pair.
     */
    protected boolean nextIsNameValue() {
        return(nextSymbol().symbolType == NAMEVALUE_PAIR_SYMBOL);
    }


    /**
     * Determines whether the next symbol available is the spcecified tag.
     *
     * @param tag      the tag on the symbol.  
     * @return         <code>true</code> if the next symbol is the specified tag;
     *                 otherwise, <code>false</code>. 
     */
    protected boolean nextIsTag(String tag) {
       GrammaticalSymbol symbol = nextSymbol();
       if (symbol == null)
          return false;
       boolean ret = symbol.symbolType == TAG_SYMBOL;
       // A null tag argument accepts any tag symbol.
       if (tag != null)
          ret = ret && symbol.getTag() != null && tag.equalsIgnoreCase(symbol.getTag());
       return ret;
    }


    /**
     * Reads the next symbol from the grammatical symbols string and expects it to be the specified tag.
     *
     * @param tag      the tag expected on the next symbol.  
     * @exception      <code>IncorrectIdentifierException</code> the symbol on next location of the symbols string
     *                 was not as expected.
     * @exception      <code>UnexpectedSymbolException</code> the symbol was not the correct symbol type.
     */
    protected void ParseTag(String tag) {
       GrammaticalSymbol symbol = nextSymbol();
       // Only a non-tag symbol is left unconsumed. A tag with the wrong identifier is consumed
       // before IncorrectIdentifierException is thrown.
       if (symbol.symbolType == TAG_SYMBOL) {
          symbol = getNextSymbol(); // consume the symbol
          if(!symbol.getTag().equalsIgnoreCase(tag)) {
              throw new IncorrectIdentifierException(symbol.symbolType, getLineNumber(), symbol.getTag(), tag);
          }
       }
       else
         throw new UnexpectedSymbolException(tag,getLineNumber(), TAG_SYMBOL);
    }
    /**
     * Returns the current line number of the symbols string.
     */
    protected int getLineNumber() { return inStream.getLineNumber(); }


}
