/*
 * Parses a line-based business object definition from the symbol reader into a
 * TranslatableBusObjSpec by recursive descent. The input is a BusinessObjectDefinition header with
 * Name, Version and an optional AppSpecificInfo, then one or more Attribute blocks, one or more
 * Verb blocks, and a closing End tag. Each rule reads through the base class's one-symbol
 * lookahead: nextIsNameValue, NextIsAttribute and NextIsVerb peek without consuming, while
 * ParseTag and readAndGetValueForName consume. Results build up in boSpec, which getParsedBoSpec
 * returns once Parse completes, and grammar errors leave Parse as a GrammarException.
 */
package PrineVel.Grammar;

import PrineVel.BusObjVerb;
import PrineVel.CxObjectAttr;
import PrineVel.CxVersion;
import PrineVel.Exceptions.CxObjectInvalidAttrException;
import PrineVel.Exceptions.CxVersionFormatException;
import PrineVel.Translators.TranslatableAttribute;
import PrineVel.Translators.TranslatableBusObjSpec;

import java.util.HashSet;

/** 
 * This class defines the grammar for a business object specification.
 * A business object specification defines a specific business object.
 */
public class BusObjSpecGrammar extends Grammar {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   
   /**
    * The translatable business object specification that is created as a result of parsing a business object
    * specification.
    */
   private TranslatableBusObjSpec boSpec = new TranslatableBusObjSpec();

   /** 
    * Gets the business object specification.
    *
    * @return  The translatable business object specification that was created
    *        by the parser in this class.
    */
   public TranslatableBusObjSpec getParsedBoSpec() {
         return boSpec;
   }

   
   /**
    * Lower-case names of the fields an attribute body may carry; each attribute works on a clone,
    * so this master set stays full.
    */
   private HashSet validAttrFields = null;
   
   private final String END_TAG = "End";
   private final String BODEF_TAG = "BusinessObjectDefinition";
   private final String ATTRIB_TAG = "Attribute";
   private final String VERB_TAG = "Verb";

   /**
    * Builds only the field set; no reader is attached here.
    */
   public BusObjSpecGrammar () {
      init();
   }


   private void init() {
      validAttrFields = new HashSet();
      validAttrFields.add(new String("type"));
      validAttrFields.add(new String("cardinality"));
      validAttrFields.add(new String("maxlength"));
      validAttrFields.add(new String("iskey"));   
      validAttrFields.add(new String("isforeignkey"));
      validAttrFields.add(new String("isrequired"));
      validAttrFields.add(new String("appspecificinfo"));
      validAttrFields.add(new String("defaultvalue"));
      validAttrFields.add(new String("containedobjectversion"));
      validAttrFields.add(new String("relationship"));
      validAttrFields.add(new String("isrequiredserverbound"));
      validAttrFields.add(new String("comments"));
   }


   /**
    * Constructs a <code>BusObjSpecGrammar</code> object using the provided
    * <code>SymbolLineReader</code> object.
    * @param reader the <code>SymbolLineReader</code> object used to
    *               find symbols in the business object specification string.
    */
   public BusObjSpecGrammar(SymbolLineReader reader) {
      super(reader);
      init();
   }


   // Grammar runtime errors are wrapped in a checked GrammarException for the caller
   public void Parse() throws GrammarException {
      // The order is required: the header symbols come first, then all attributes, then all verbs,
      // and the final End closes the definition.
      try {
         BODHeader();
         BOBody();
         ParseTag(END_TAG);
      }
      catch (GrammarRuntimeException e) {
         throw new GrammarException(e);
      }
   }


   protected void BODHeader() {
      BasicHeader();
      // The optional AppSpecificInfo is read only when a name/value pair follows; a pair with any
      // other name makes readAndGetValueForName throw IncorrectIdentifierException.
      if (nextIsNameValue())
         boSpec.setAppText(AppInfo());
   }


   protected void BasicHeader() {
      ParseTag(BODEF_TAG);
      boSpec.setName(Name());
      boSpec.setVersion(Version());
   }


   protected void BOBody() {
      AttribList();
      VerbList();
   }


   protected void AttribList() {
      // At least one attribute is required because AttribDef runs unconditionally; the recursion
      // stops after an object-event-id attribute or when the next symbol is not an Attribute tag.
      CxObjectAttr curAttrib = AttribDef();
      boSpec.appendAttribute(curAttrib);
      if (curAttrib.isObjectEventIdAttr())
         ExpectEndOfAttribList();
      else if (NextIsAttribute())
      AttribList();
   }


   protected void ExpectEndOfAttribList() {
      if (NextIsAttribute()) {
      }
   }


   protected void VerbList() {
      // As with attributes, at least one verb is required, and the list continues while the next
      // symbol is a Verb tag.
      BusObjVerb curVerb = VerbDef();
      boSpec.appendVerb(curVerb);
      if (NextIsVerb())
         VerbList();
   }


   protected TranslatableAttribute AttribDef() {
      ParseTag(ATTRIB_TAG);
      TranslatableAttribute attrib = AttribBody();
      ParseTag(END_TAG);
      return attrib;
   }


   protected TranslatableAttribute AttribBody() {
      TranslatableAttribute attrib = null;
      try {
         // Name must precede Type, because each reader expects its own identifier on the next
         // pair.
         attrib =  new TranslatableAttribute(Name(), Type());
      } catch (CxObjectInvalidAttrException e) {
         // an attribute without a name is a grammar error
         throw new GrammarRuntimeException(e.getMessage());
      }
      AttribFields(attrib);

      return attrib;
   }


   protected void AttribFields(TranslatableAttribute attrib) {
      // Each known field is accepted at most once
      UniqueAttribSequence(attrib, (HashSet)validAttrFields.clone());
   }


   protected void UniqueAttribSequence(TranslatableAttribute attrib, HashSet validAttrCopy){
      NameValuePair nvp;
      String att;
      // Loops until a non-pair symbol, normally the End tag that AttribDef consumes next. Names
      // match case-insensitively, and unknown or repeated names are consumed and dropped:
      // "MaxLength=10" becomes "maxlength", is added and removed from the copy, so a later
      // "maxlength=20" is skipped.
      while(nextSymbol().symbolType == NAMEVALUE_PAIR_SYMBOL) {
         nvp = getNextSymbol().getNameValuePair();
         if (validAttrCopy.isEmpty()) {
            break;
        } else {
               att = nvp.name.toLowerCase();
               if (validAttrCopy.contains(att)) {
                  validAttrCopy.remove(att);
                  attrib.addField(nvp);
               }
          } 
      }
   }


   protected BusObjVerb VerbDef() {
      ParseTag(VERB_TAG);
      BusObjVerb verb = VerbDefBody();
      ParseTag(END_TAG);
      return verb;
   }


   protected BusObjVerb VerbDefBody() {
      String     verbName = Name();
      // A verb without AppSpecificInfo gets the empty string.
      String    appSpecificInfo = "";
      if (nextIsNameValue())
         appSpecificInfo = AppInfo();

      return (new BusObjVerb (verbName, appSpecificInfo));
   }


   protected String AppInfo() {
      return readAndGetValueForName("AppSpecificInfo");
   }


   protected String Name() {
      return readAndGetValueForName("Name");
   }


   protected String Type() {
      return readAndGetValueForName("Type");
   }


   protected CxVersion Version() {
      try {
         // A malformed version is rethrown as a GrammarRuntimeException so Parse wraps it like any
         // other grammar error.
         return (new CxVersion (readAndGetValueForName("Version")));
      } catch (CxVersionFormatException e) {
         throw new GrammarRuntimeException(e.getMessage());
      }
   }


   protected boolean NextIsAttribute() {
      // The tag comparison in nextIsTag ignores case.
      return nextIsTag(ATTRIB_TAG);
   }


   protected boolean NextIsVerb() {
      return nextIsTag(VERB_TAG);
   }


}
