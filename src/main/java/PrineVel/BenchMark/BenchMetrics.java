package PrineVel.BenchMark;

/**
 * This class is an object hierachy containing metrics from the profilers.
 * At the moment , it is just a data repository ( loose sense of the word )
 */
public class BenchMetrics {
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
  * the 90th Percentile of the samples
  */
  public double percentile90th;
  /**
  * The mean of the samples.
  */
  public double mean;
  /**
  * The minimum of the samples.
  */
  public double min;
  /**
  * The maximum of the samples.
  */
  public double max;
  /**
  * Unit of measure for the samples.
  */
  public String unit_of_measurement;
  
  /**
   * Set only by the constructor and never changed. The public fields are filled in by callers.
   */
  private String name;

  public BenchMetrics( String benchmark_name ) {
    this.name = benchmark_name;
    // The default unit starts with a space, so it can follow a number directly when concatenated.
    unit_of_measurement = " per minute";
  }

  public String getName() {
    return name;
  }
}
