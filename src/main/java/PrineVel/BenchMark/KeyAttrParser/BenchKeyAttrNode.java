/*
 * Base tree node for every node type in this package. It holds a parent link, a growable child
 * array, an id that indexes BenchKeyAttrParserTreeConstants.jjtNodeName, and optional text
 * Content. Nodes are linked through jjtSetParent and jjtAddChild. dump then prints the tree one
 * tab deeper per level, and unparse walks it to print each object name with its key values.
 */
package PrineVel.BenchMark.KeyAttrParser;

public class BenchKeyAttrNode implements Node {
  public static final String copyrights1 = "Licensed Material - Property of IBM " + "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  public static final String copyrights = "Licensed Material - Property of IBM " + "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  public Node parent;
  public Node[] children;
  public int id;
  public BenchKeyAttrParser parser;
  public String Content;
  public BenchKeyAttrNode(int i) {
    id = i;
  }

  public BenchKeyAttrNode(BenchKeyAttrParser p, int i) {
    this(i);
    parser = p;
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) {
    parent = n;
  }

  public Node jjtGetParent() {
    return parent;
  }

  /**
   * When i is past the end, the array grows to exactly i + 1 slots and the old entries are copied
   * over. For example, with 2 children, adding at index 4 gives length 5 and leaves slots 2 and 3
   * null.
   */
  public void jjtAddChild(Node n, int i) {
    if(children == null) {
      children = new Node[i + 1];
    } else if(i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  /**
   * Counts array slots, so any null gaps left by jjtAddChild are included in the total.
   */
  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  public int getId() {
    return id;
  }

  /**
   * id must be a valid index into jjtNodeName, or the lookup throws
   * ArrayIndexOutOfBoundsException.
   */
  public String toString() {
    if(Content != null) {
      return BenchKeyAttrParserTreeConstants.jjtNodeName[id] + ": " + Content;
    }

    return BenchKeyAttrParserTreeConstants.jjtNodeName[id];
  }

  public String toString(String prefix) {
    return prefix + toString();
  }

  /**
   * Depth first: prints this node, then each non-null child with one more tab, so a child of the
   * root prints with prefix "\t".
   */
  public void dump(String prefix) {
    System.out.println(toString(prefix));
    if(children != null) {
      for(int i = 0; i < children.length; ++i) {
        // Every child must be a BenchKeyAttrNode or a subclass, or this cast throws
        // ClassCastException.
        BenchKeyAttrNode n = (BenchKeyAttrNode)children[i];
        if(n != null) {
          n.dump(prefix + "\t");
        }
      }
    }
  }

  public void setContent(String content) {
    Content = content;
  }

  // Recurses into nodes without content and prints the object name and key values found among the direct children.
  public void unparse() {
    int i;
    String objName = null;

    // Holds up to 50 key values, taken only from this node's direct children, and restarts for
    // each node.
    String keyValue[] = new String[50];
    int keyCount = 0;
    if(children != null) {
      for(i = 0; i < children.length; ++i) {
        BenchKeyAttrNode n = (BenchKeyAttrNode)children[i];
        // A child with no Content is handled by its own unparse call, so its group prints before
        // this node's group.
        if(n.Content == null) {
          n.unparse();
          continue;
        }
        String nodeName = BenchKeyAttrParserTreeConstants.jjtNodeName[n.id];
        if(nodeName.equals("ObjectName")) {
          // A later ObjectName child replaces an earlier one, so only the last one is printed.
          objName = n.Content;
        } else if(nodeName.equals("KeyValue")) {
          keyValue[keyCount++] = n.Content;
        }

      }       
      // A node prints only if it has at least one key value, and its object name shows as null
      // when no ObjectName child had Content.
      if (keyCount > 0) {
        System.out.println("Object Name is:"+objName);
        for (i = 0; i < keyCount; i++) {
          System.out.println("\tKey value #"+i+" is:"+keyValue[i]);
        }
      }
    }
  }
}
