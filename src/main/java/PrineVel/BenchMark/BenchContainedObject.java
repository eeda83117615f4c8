package PrineVel.BenchMark;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.CxObjectAttr;
import PrineVel.Exceptions.BusObjSpecNameNotFoundException;
import PrineVel.Exceptions.CxObjectNoSuchAttributeException;
import PrineVel.SystemManagement.SystemManagementUtil;
import PrineVel.xbom.model.BusObjSpecAttribute;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class encapsulates the entire contained object tree structures.
 * It uses the meta data in the engine to generate a tree structure containing information
 * about the Contained Objects.
 *
 */
public class BenchContainedObject {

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
	 * The Business object this node specifies
	 */
	protected String boName;
	/**
	 * parent Business object this node relates to.
	 */
	protected String parentName;
	/**
	 * Contained objects for this node in the contained object tree
	 */
	private Hashtable containedObjects;
	/**
	 * Minimum size object can be set to
	 */
	protected int minimumSize;
	/**
	 * Maximum size object can be set to.
	 */
	protected int maximumSize;
	/**
	 * Average size object can be set to.
	 */
	protected int averageSize;

	/**
	 * total number of attributes for this node
	 */
	protected int totalAttrCount;
	/**
	 * number of occurances this node can have within a parent
	 */
	protected int numberInParent;
	/**
	 * Total size in bytes for all the key attributes
	 */
	protected int totalKeyAttrSize;
	/**
	 * Total count of Key Attributes.
	 */
	protected int totalKeyAttrCount;

	/**
	 * Counts every attribute that is neither string nor object, including keys and LongText, plus
	 * the children's counts times their occurrences.
	 */
	protected int totalNonKeyAttrCount;
	protected int totalStringAttrCount;
	/**
	 * Count of contained objects for thisn node.
	 */
	protected int totalContainedObjects;
	/**
	 * total length of string class attributes this node specifies.
	 */
	protected int totalStringAttrSize;

	/**
	 * Stays null when the node was built with zero occurrences.
	 */
	protected BusinessObject thisLevelBO;

	protected int componentType;

	protected String componentName = "BenchMark";

	/**
	 * Every non-string, non-object attribute is sized as this many bytes.
	 */
	public static int NON_STRING_ATTR_SIZE_IN_BYTES = 4;

	public static int MAXIMUM_SIZE = 1;
	public static int MINIMUM_SIZE = 2;
	public static int AVERAGE_SIZE = 3;

	/**
	 * Constructor.
	 * Wallk the tree of BO meta data and generate a contained object tree structure.
	 * @param boName String name of BO this node relates to
	 * @param parentName String name of parent BO.
	 * @param numberInParent number of occurances.
	 * @throws BusObjSpecNameNotFoundException if the BO cannot be loaded.
	 */
	public BenchContainedObject(String boName, String parentName, int numberInParent) throws BusObjSpecNameNotFoundException {

		componentType = 0;
		BusinessObject thisBO = null;
		CxObjectAttr thisAttr = null;
		String thisAttrName = null;
		int attributeType = 0;
		containedObjects = new Hashtable();


		this.boName = boName;
		this.parentName = parentName;
		this.numberInParent = numberInParent;

		thisBO = null;
		int size = 0;
		// With zero occurrences the node stays empty: no BO is loaded, every size and count stays
		// zero and thisLevelBO stays null, so the parent adds nothing for it.
		if (numberInParent == 0 ) return;
		/*
		*  Tracing variables used in debug statements and switches.
		*/
		componentType = SystemManagementUtil.getComponentType(componentName);

		/**
		 * Get the BO from the BO cache
		 */
		thisBO = new BusinessObject(boName);
		//Trace the event
		CxContext.log.logMsg(componentType, componentName, " BenchContainedObject: processing meta data for : " + boName);

		/**
		 * Cache the BO and walk the BO Tree.
		 */
		thisLevelBO = thisBO;
		// Each attribute is visited once per node. Child totals are multiplied by their occurrence
		// count, so the fields here describe the whole subtree, not one level.
		int numAttrs = thisBO.getAttrCount();
		for (int i = 0; i < numAttrs; i++) {
			try {
			thisAttrName = thisBO.getAttrName(i);
			thisAttr = thisBO.getAttrDesc(i);
			attributeType = thisBO.getAttributeType(i);
			}
			catch(CxObjectNoSuchAttributeException ex) {
				CxContext.log.logMsg(ex);
				// A missing attribute stops the walk here. Totals keep only the attributes read so
				// far, and averageSize is never computed, so it stays zero.
				return;
			}

			/**
			 * Get the size info
			 */

			// String and LongText attributes take their size from the maximum length.
			if (attributeType == BusObjSpecAttribute.TYPE_STRING  || attributeType == BusObjSpecAttribute.TYPE_LONGTEXT  ) {
				// A maximum length of zero counts as unset and is replaced by the default below.
				size = thisAttr.getMaxLength();
				/** Default to 255 if no maximum length is set. */
				if (size == 0) {
					size = BusObjSpecAttribute.DEFAULT_MAX_LENGTH;
				}
			} else  {
				// Object attributes add no bytes themselves; their size comes from the child node
				// built further down.
				if (!thisAttr.isObjectType()) size = NON_STRING_ATTR_SIZE_IN_BYTES;
				else size = 0;
			}
			/**
			 * Set size items.
			 * Minimum size : required attributes + key attributes
			 * Maximum size : Required attributes + key attributes + rest of attributes.
			 */
			if (thisAttr.isRequiredAttr()|| thisAttr.isKeyAttr()) 	minimumSize += size;
			// Key attributes are also counted below in the string or non-key totals, as the type
			// decides.
			if (thisAttr.isKeyAttr()) {
				totalKeyAttrSize += size;
				totalKeyAttrCount++;
			}
			// LongText takes the string size above but goes to the non-string branch here, so it
			// adds to totalNonKeyAttrCount rather than the string totals.
			if (attributeType == BusObjSpecAttribute.TYPE_OBJECT) {
				int reqNumberOfContainedObjects_thisAttr =
				parseAppText(thisAttr.getAppText());
				CxContext.log.logMsg(componentType, componentName, " Benchmark WorkloadGenerator : requested "+ reqNumberOfContainedObjects_thisAttr +" objects of type : "+thisAttrName);
				BenchContainedObject bco = null;
				// This recurses with the count from the app text. A count of zero, including
				// unparseable text, gives an empty child that contributes nothing.
				bco = new BenchContainedObject(thisAttr.getTypeName(), thisBO.getName(), reqNumberOfContainedObjects_thisAttr);
				containedObjects.put(thisAttr.getName(), bco);
				// Child totals are scaled by the requested count. For example, a child with
				// maximum 40 bytes requested 3 times adds 120.
				maximumSize += bco.getMaximumSize() * reqNumberOfContainedObjects_thisAttr;
				minimumSize += bco.getMinimumSize() * reqNumberOfContainedObjects_thisAttr;
				totalContainedObjects += reqNumberOfContainedObjects_thisAttr;

				totalKeyAttrCount += bco.getTotalKeyAttrCount() * reqNumberOfContainedObjects_thisAttr;
				totalKeyAttrSize += bco.getTotalKeyAttrSize() * reqNumberOfContainedObjects_thisAttr;
				totalNonKeyAttrCount += bco.getTotalNonKeyAttrCount() * reqNumberOfContainedObjects_thisAttr;
				totalStringAttrSize += bco.getTotalStringAttrSize() * reqNumberOfContainedObjects_thisAttr;
				totalStringAttrCount += bco.getTotalStringAttrCount() * reqNumberOfContainedObjects_thisAttr;

				CxContext.log.logMsg(componentType, componentName, "\nBenchmark WorkloadGenerator : child : "+thisAttrName+" totalKeyAttrCount "+totalKeyAttrCount);
				CxContext.log.logMsg(componentType, componentName, "\nBenchmark WorkloadGenerator : child : "+thisAttrName+" totalKeyAttrSize "+totalKeyAttrSize);
				CxContext.log.logMsg(componentType, componentName, "\nBenchmark WorkloadGenerator : child : "+thisAttrName+" totalNonKeyAttrCount "+totalNonKeyAttrCount);
				CxContext.log.logMsg(componentType, componentName, "\nBenchmark WorkloadGenerator : child : "+thisAttrName+" totalStringAttrCount "+totalStringAttrCount);
				CxContext.log.logMsg(componentType, componentName, "\nBenchmark WorkloadGenerator : child : "+thisAttrName+" totalStringAttrSize "+totalStringAttrSize);

			} else {
				if (attributeType == BusObjSpecAttribute.TYPE_STRING ) {
					totalStringAttrCount++;
					totalStringAttrSize += size;
					maximumSize += size;

				} else {
					maximumSize+= size;
					totalNonKeyAttrCount++;
				}
			}


		}
		// The average is half the maximum, but never below the minimum. For example, max 100 and
		// min 60 give 50, which is raised to 60.
		averageSize = maximumSize / 2;
		if (averageSize < minimumSize) averageSize = minimumSize;
	}
	/**
	 * Numbers of contained objects are specified in the app text for
	 * the object in the Business Object Spec, as
	 *
	 * BenchNumContainedObjs=<Num objects >
	 *
	 * Parsing stops at the first token that is not BenchNumContainedObjs.
	 *
	 * @param appText String
	 * @return int
	 */
	 protected int parseAppText(String appText) {
		int num = 0;
		// The only delimiter is '=', so "BenchNumContainedObjs=5" yields 5. The keyword match
		// ignores case. With repeated pairs the last value wins, and text that does not start with
		// the keyword yields 0.
		StringTokenizer st = new StringTokenizer(appText, "=");
		while (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("BenchNumContainedObjs")) {
			try {
				// A value with surrounding spaces, such as " 5", fails to parse and gives 0, as
				// does a missing value.
				num = (new Integer(st.nextToken())).intValue();
			}
			catch(NullPointerException ex) { num = 0; }
			catch(Exception ex) { num = 0; }
		}
		return num;
	}
	/**
	 * Get the maximum size of this object including all of its contined objects.
	 * @return int
	 */
	public int getMaximumSize() {
		return maximumSize;
	}
	/**
	 * Get the minimum size of this object including all of its contined objects.
	 * @return int
	 */
	public int getMinimumSize() { return minimumSize; }
	/**
	 * get the average size of this object including all of its contained objects.
	 * @return int
	 */
	public int getAverageSize() { return averageSize; }

	/**
	 * get the contained object node attached to this one.
	 * @param name String
	 * @return BenchContainedObject
	 */
	public BenchContainedObject getContainedObjectNode(String name) {
		// Keyed by attribute name, not type name. Returns null if no object attribute has that
		// name.
		return (BenchContainedObject)containedObjects.get(name);
	}
	public BusinessObject getBO() {
		return thisLevelBO;
	}
	public int getTotalKeyAttrCount() {
		return totalKeyAttrCount;
	}
	public int getTotalKeyAttrSize() { return totalKeyAttrSize; }
	public int getTotalNonKeyAttrCount() {
		return totalNonKeyAttrCount;
	}
	public int getTotalStringAttrCount() {
		return totalStringAttrCount;
	}
	public int getTotalStringAttrSize() {
		return totalStringAttrSize;
	}
	/**
	 * This is the occurrence count within the parent; the number of children is
	 * totalContainedObjects.
	 */
	public int getNumberContainedObjects() { return numberInParent; }


}
