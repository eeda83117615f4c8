package PrineVel.Grammar;

/**
 * The interface for grammar constants.
 * Implemented by <code>GrammaticalSymbol</code>,
 * <code>Grammar</code>, and <code>UnexpectedSymbolException</code>.
 *
 */
public interface GrammarConstants {

   /**
    * getSymbolType switches on these values, so they must stay distinct compile-time constants. 0
    * is also the initial value of GrammaticalSymbol.symbolType.
    */
   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /** Symbol type for unknown symbol types. */
   static final int UNKNOWN_SYMBOL = -1;
   /** Symbol type for tag symbols. */
   static final int TAG_SYMBOL = 0;
   /** Symbol type for name/value pair symbols. */
   static final int NAMEVALUE_PAIR_SYMBOL = 1;

}
