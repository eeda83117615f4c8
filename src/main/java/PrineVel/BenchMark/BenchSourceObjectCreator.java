package PrineVel.BenchMark;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.CxObjectAttr;
import PrineVel.CxVector;
import PrineVel.Exceptions.BusObjSpecNameNotFoundException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.InvalidBenchBOException;
import PrineVel.xbom.model.BusObjSpecAttribute;

import Server.RepositoryServices.ReposBenchBusObj;

import java.util.Hashtable;

/**
 * The source of a benchmark's business objects: a new object of one of the
 * benchmark's types, filled to the sizes that its BenchContainedObject tree
 * gives (the maximum: each string to its size, as many contained objects as
 * BenchNumContainedObjs in the attribute's app text asks). Each object's
 * values begin with its number, so that their keys differ.
 */
public class BenchSourceObjectCreator {

    // business object type -> its BenchContainedObject tree
    private final Hashtable trees = new Hashtable();
    /**
     * The number of the object being made. Every value in one object tree, children included,
     * starts with this same number.
     */
    private int count = 0;

    /** @param benchBusObjs the benchmark's types, ReposBenchBusObj */
    public BenchSourceObjectCreator(CxVector benchBusObjs) throws BusObjSpecNameNotFoundException {
        for (int i = 0; i < benchBusObjs.size(); i++) {
            String name = ((ReposBenchBusObj) benchBusObjs.elementAt(i)).getBusObjName();
            // Each type's tree is built once, when the creator is made. A type whose spec cannot
            // be found makes the whole constructor fail.
            trees.put(name, new BenchContainedObject(name, null, 1));
        }
    }

    public synchronized BusinessObject getBusinessObject(String name) throws InvalidBenchBOException {
        BenchContainedObject tree = (BenchContainedObject) trees.get(name);
        if (tree == null) {
            throw new InvalidBenchBOException(CxContext.msgs.generateMsg(name + " is not a business object of the benchmark", 6));
        }
        // The count goes up under the lock before filling. Each object therefore gets its own
        // number, and it stays the same through the recursive fill below.
        count++;
        try {
            return fill(tree);
        } catch (InterchangeExceptions e) {
            throw new InvalidBenchBOException(e.getExceptionObject());
        }
    }

    private BusinessObject fill(BenchContainedObject node) throws InterchangeExceptions {
        BusinessObject bo = new BusinessObject(node.boName);
        for (int i = 0; i < bo.getAttrCount(); i++) {
            CxObjectAttr attr = bo.getAttrDesc(i);
            switch (bo.getAttributeType(i)) {
                case BusObjSpecAttribute.TYPE_OBJECT:
                    BenchContainedObject child = node.getContainedObjectNode(attr.getName());
                    CxVector children = new CxVector();
                    // Every contained object is a fresh fill of the same node, so sibling children
                    // carry identical values.
                    for (int c = 0; c < child.getNumberContainedObjects(); c++) {
                        children.addElement(fill(child));
                    }
                    if (BusinessObject.isMultiple(attr.getSpecAttribute())) {
                        bo.setAttrValue(i, children);
                    } else if (children.size() > 0) {
                        bo.setAttrValue(i, children.elementAt(0));
                    }
                    break;
                case BusObjSpecAttribute.TYPE_BOOLEAN: bo.setAttrValue(i, Boolean.TRUE); break;
                case BusObjSpecAttribute.TYPE_INTEGER: bo.setAttrValue(i, Integer.valueOf(count)); break;
                case BusObjSpecAttribute.TYPE_FLOAT: bo.setAttrValue(i, Float.valueOf(count)); break;
                case BusObjSpecAttribute.TYPE_DOUBLE: bo.setAttrValue(i, Double.valueOf(count)); break;
                case BusObjSpecAttribute.TYPE_STRING:
                case BusObjSpecAttribute.TYPE_LONGTEXT:
                    // A maximum length of 0 means the spec gives no length, so the default size is
                    // used.
                    bo.setAttrValue(i, text(attr.getMaxLength() == 0 ? BusObjSpecAttribute.DEFAULT_MAX_LENGTH : attr.getMaxLength()));
                    break;
                default:
                    // Any other type (a date, for instance) gets text of the fixed non-string
                    // size.
                    bo.setAttrValue(i, text(BenchContainedObject.NON_STRING_ATTR_SIZE_IN_BYTES));
            }
        }
        return bo;
    }

    /** the object's number, filled up with "x" to size characters */
    private String text(int size) {
        StringBuffer text = new StringBuffer(Integer.toString(count));
        while (text.length() < size) {
            text.append('x');
        }
        // When the number has more digits than size, it is cut. For example, count 7 with size 4
        // gives "7xxx", and count 1234 with size 2 gives "12".
        return text.substring(0, size);
    }
}
