/*
 * Token kind numbers and their display text for the key-attribute grammar. Each int names a token
 * kind, and tokenImage holds that kind's printable form at the same index, so tokenImage[LBRACE]
 * is the quoted brace.
 */
package PrineVel.BenchMark.KeyAttrParser;

public interface BenchKeyAttrParserConstants {
  public static final String copyrights1 = "Licensed Material - Property of IBM " + "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  public static final String copyrights = "Licensed Material - Property of IBM " + "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  int EOF = 0;
  int LBRACE = 4;
  int RBRACE = 5;
  int EOL = 6;
  int COLON = 7;
  int SEMICOLON = 8;
  int PERIOD = 9;
  int PIPE = 10;
  int LITERAL = 11;
  int STRING = 12;
  int NUMBER = 13;
  int IDENTIFIER = 14;
  int LETTER = 15;
  int DIGIT = 16;

  int DEFAULT = 0;

  /**
   * Indexes 1 to 3 (space, tab and carriage return) have images but no named constant, which is
   * why LBRACE starts at 4.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"{\"",
    "\"}\"",
    "\"\\n\"",
    "\":\"",
    "\";\"",
    "\".\"",
    "\"|\"",
    "<LITERAL>",
    "<STRING>",
    "<NUMBER>",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
  };
}
