package PrineVel;

/**
 * A name/value pair with public, mutable fields. The no-argument constructor leaves both null.
 */
public class CxAttrNameValueString {
    public String keyName;
    public String keyValue;
    public CxAttrNameValueString() {
   	super();
    };

/**
 * Holds an attribute name and its string value.
 *
 */
    public CxAttrNameValueString(String name, String value) {
   	super();
   	keyName = name;
   	keyValue = value;
    };

    
}
