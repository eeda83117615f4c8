/*
 * Command-line driver that reads key-attribute text from the one optional file argument, or from
 * standard input when no argument is given. It wraps the input in a parser and then prints the
 * resulting tree twice: first as an indented dump, then as the object names and key values found
 * by unparse. A ParseException from parsing propagates out of main.
 */
package PrineVel.BenchMark.KeyAttrParser;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BenchKeyAttrParseTest {
  public static final String copyrights1 = "Licensed Material - Property of IBM " + "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static final String copyrights = "Licensed Material - Property of IBM " + "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static void main(String argv[]) throws ParseException {
    DataInputStream in;

    // More than one argument prints the usage and returns before any input is opened.
    if(argv.length > 1) {
      System.out.println("Too many arguments");
      System.out.println("Usage: BenchKeyAttrParseTest [<filename>]");
      return;
    }

    if(argv.length == 0) {
      in = new DataInputStream(System.in);
    } else {
      // If the file cannot be opened, the error and usage are printed with its name and main
      // returns normally rather than throwing.
      try {
        in = new DataInputStream(new FileInputStream(argv[0]));
      } catch(FileNotFoundException x) {
        System.out.println("Error opening input file \"" + argv[0] + "\"");
        System.out.println("Usage: BenchKeyAttrParseTest [<filename>]");
        return;
      }
    }
    BenchKeyAttrParser p = new BenchKeyAttrParser(in);
    ParseAndPrint(p);
  }

  static public void ParseAndPrint(BenchKeyAttrParser p) throws ParseException {

    // Parsing happens here, so a ParseException stops the method before either header is printed.
    BenchKeyAttrNode n = BenchKeyAttrParser.KeyAttrRoot();

    System.out.println("Object Key Attribute Tree");
    System.out.println("-------------------------");
    n.dump("");
    System.out.println("Unparsed output");
    System.out.println("---------------");
    n.unparse();
  }

}
