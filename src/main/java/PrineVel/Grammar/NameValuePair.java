package PrineVel.Grammar;

/**
 * Description of an name value pair "<name>=<value>"
 * Directly used by grammars that deal with name value pairs
 *
 */
public class NameValuePair {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /** Holds the name part of the name value pair.*/
   public String name=null;
   /** Holds the value for the name in the name value pair.*/
   public String value=null;


   /**
    * Constructs a <code>NameValuePair</code> object.
    *
    */
    public NameValuePair () { }

    /**
    * Constructs a <code>NameValuePair</code> object using data
    * from the provided <code>NameValuePair</code> object.
    *
    * @param   nvp         the <code>NameValuePair</code> object whose values
    *                      are copied into this object
    */
    public NameValuePair(NameValuePair nvp) {
       // A null nvp throws NullPointerException. The copied parts are trimmed again, which leaves
       // already trimmed text the same.
       setNameValue(nvp.name,nvp.value);
    }


    /**
    * Constructs a <code>NameValuePair</code> object.
    *
    * @param   name          the name in the name value pair entry
    * @param   value         the value in the name value pair entry
    */
    public NameValuePair(String name,String value) {
       setNameValue(name,value);
    }


   /**
    * Sets the name and value data, trimming both.
    * This method is the equivalent of using the constructor
    * <code>NameValuePair(String, String)</code>.
    *
    * @param name          the name in the name value pair entry
    * @param value         the value in the name value pair entry
    */
    public void setNameValue(String name,String value) {
       // Both parts are trimmed, so "  Name = Foo " stores "Name" and "Foo", and a value never
       // keeps leading or trailing spaces. A null name or value throws NullPointerException.
       this.name=name.trim();
       this.value=value.trim();
    }

}
