package PrineVel.Grammar;

/**
 * Description of a Grammatical Symbol
 * exapmles: tag, name value pair, ...
 */
public class GrammaticalSymbol implements GrammarConstants {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   private String tag=null;
   private NameValuePair nvPair=null;
   /**
    *  Returns the tag stored in this symbol, null if this symbol doesen't have a tag
    */
   public String getTag(){ return tag; }


   /**
    * Returns the NameValuePair stored in the symbol, null if this symbol doesen't have one
    */
   public NameValuePair getNameValuePair() { return nvPair; }


   /** differentitates between tags, uninterpreted, ... */
   public int symbolType=0;

   /**
    * Sets symbolType = UNKNOWN_SYMBOL
    *
    */
    public GrammaticalSymbol() { symbolType=UNKNOWN_SYMBOL; }
    /**
     * tag and nvPair stay null here. A TAG_SYMBOL built this way has no tag, and nextIsTag checks
     * getTag() for null.
     */
    public GrammaticalSymbol(int symbolType) { this.symbolType = symbolType; }


   /**
    * Sets a tag in the grammatical symbol, Tags cannot be null.
    *
    * @param tagText the tag thats being stored.
    *
    * @exception NullPointerException  if the tag passed to this function is null
    */
    public GrammaticalSymbol(String tagText)  {
       // Trimming lets "[ Verb ]" match the tag "Verb". A null tagText throws
       // NullPointerException.
       tag=tagText.trim();
       symbolType=TAG_SYMBOL;
    }


    public GrammaticalSymbol(NameValuePair nvPair) {
       this.nvPair = nvPair;
       symbolType=NAMEVALUE_PAIR_SYMBOL;
    }


   /**
    * Copy Constructor
    *
    * @param symbol        the grammatical symbol being copied into this
    *
    */
   public GrammaticalSymbol(GrammaticalSymbol symbol) {
      tag=symbol.tag;
      // Shallow copy: the NameValuePair object is shared with the source symbol.
      nvPair=symbol.nvPair;
      symbolType = symbol.symbolType;
   }
}
