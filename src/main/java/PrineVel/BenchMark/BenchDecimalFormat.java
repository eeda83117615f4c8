package PrineVel.BenchMark;

import PrineVel.CxStringBuffer;

import java.text.DecimalFormat;

/**
 * This class extends DecimalFormat from java.text to include support for several
 * formatting operations required for the Benchmark data output.
 */
 public class BenchDecimalFormat extends DecimalFormat {
    public static final String copyrights1 =
        "Licensed Material - Property of IBM "
                + "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
                + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. "
                + "US Government Users Restricted Rights - Use, duplication or"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
 public static final String copyrights =
    "Licensed Material - Property of IBM "
            + "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "
            + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
  Format method to include right justification. If the size of the format as
  determined by a call to format(n) is smaller than requestedSize, then
  spaces are added at the beginning of the string to make it right-justified.
  @param n double to be formatted
  @param requestedSize the overall size in characters to assign to the resulting string.
  */
  public String formatRightJustified( double n, int requestedSize) {
     // The formatted text is trimmed before padding. Longer results are returned whole and never
     // cut, and a size of zero or less adds no padding.
     CxStringBuffer sb = new CxStringBuffer( format(n).trim() );
     int diff = requestedSize - sb.length();
     for( ; diff > 0; diff--) {
       // For example, "12.5" with requestedSize 7 becomes "   12.5".
       sb.insert(0, " ");
     }
     return sb.toString();
  }
 }
