package PrineVel;

/*
 * <B>PrineVelObjectBase - Abstract base class for Objects that can be
 *<br> serialized to Cx StringMessages.
 *<br> The CxStringifiable interface is implemented to provide a description
 * of what is necessary to serialize and deserialize to and from StringMessage.
 *
 * @see CxStringifiable
 * @see StringMessage
 *
 */
public abstract class PrineVelObjectBase implements CxStringifiable {

    /**
     * These StringBuffer text markers are used when generating
     * dump strings of an Object.
     */

    protected static String DUMP_FORMAT_HEADER =
        "PrineVelObjectBase Dump";
    protected static String DUMP_FORMAT_ATTRHDR =
        "Attributes: (Name, Type, Value)";
    protected static String DUMP_FORMAT_NEWLINE =
        "\n";
    protected static String DUMP_FORMAT_NAME =
        "Name: ";
    protected static String DUMP_FORMAT_VERB =
        "Verb: ";
    protected static String DUMP_FORMAT_NULL =
        "CxIgnore";
    protected static String DUMP_FORMAT_BLANK =
        "CxBlank";
    protected static String DUMP_FORMAT_COMMA =
        ", ";
    protected static String DUMP_FORMAT_TYPE =
        "Type: ";
    protected static String DUMP_FORMAT_DELTA =
        "Delta";
    protected static String DUMP_FORMAT_AFTERIMAGE =
        "AfterImage";
    protected static int DUMP_SIZE_ESTIMATE = 1024;

 /**
  * These StringMessage text markers are used when generating
  * StringMessages.
  */

    protected static String HEADER_MARKER =
        "PrineVelObjectBase";
    protected static String NULL_MARKER =
        "null";
    protected static String CXNULL_MARKER =
         "CxNull";
    protected static String ONE_COUNT_MARKER =
        "1";
    protected static String ZERO_COUNT_MARKER =
        "0";

    protected static int SAFETY_MARGIN = 56;

    /**
     * Cached serialized length. 0 means not yet measured and makes getStringifiedLength measure
     * again.
     */
    protected int stringifiedLength = 0;

    /**
     * When set, the next getStringifiedLength measures again instead of trusting the cached
     * length.
     */
    private boolean stringifiedDirtyFlag = false;

    /**
     * default constructor. Does nothing.
     */

    public PrineVelObjectBase() {
    }

    /**
     * Constructor used to generate typed objects during the process of
     * deserializing a StringMessage.
     * @param msg The StringMessage being deserialized into this Object.
     */

    public PrineVelObjectBase(StringMessage msg)
    {
       // The deserialized span becomes the cached length. Positions 100 before and 340 after give
       // 240. The positions must be read around processFromStringMessage.
       int startLength = msg.getCurrentPosition();
       processFromStringMessage(msg);
       int currentLength = msg.getCurrentPosition();
       setStringifiedLength(currentLength - startLength);
    }

    /**
     * process msg into the Object this method is being called upon.
     * <br> This method is called by the top-down StringMessage constructor.
     */
    protected abstract void processFromStringMessage(StringMessage msg);

    /**
     * dump the attributes and values for this Object as a String.
     */
    public String dump() {
       int estSize = estimateDumpSize();
       CxStringBuffer dumpit = new CxStringBuffer(estSize);
       dump(dumpit);
       return dumpit.toString();
    }

    /**
     * dump the attributes and values for this Object into the appended
     * CxStringBuffer.
     */
    public void dump(CxStringBuffer report) {
       // Header, attributes, tail must stay in this order. Child objects embedded in a dump call
       // only processDumpAttributes.
       processDumpHeader(report);
       processDumpAttributes(report);
       processDumpTail(report);
    }

    /**
     * output the dump header information for this Object into the
     * existing CxStringBuffer. This base class version outputs
     * DUMP_FORMAT_NEWLINE and DUMP_FORMAT_HEADER.
     */
    protected void processDumpHeader(CxStringBuffer report) {
       report.append(DUMP_FORMAT_NEWLINE);
       report.append(DUMP_FORMAT_HEADER);
    }

    /**
     * output the dumped attributes and their values into the appended
     * CxStringBuffer.
     */
    protected abstract void processDumpAttributes(CxStringBuffer report);

    /**
     * do something at the tail end of the dump...
     * empty for most Objects. If certain types of Objects need
     * extra processing, they can override this method.
     * <br><i>NOTE: to dump a child object in-situ within a parent's dump
     * <br> you should call
     * <br>   ChildObject.processDumpAttributes(report);
     * <br> and <B>not</B>
     * <br>   ChildObject.dump(report);              //<<-- wrong
     * <br> That way, you get (a) one Dump Header and and Tail, and
     * <br> (b) proper formatting.
     */
    protected void processDumpTail(CxStringBuffer report) {
       return;
    }

    /**
     * convert this Object into a StringMessage.
     */
    public StringMessage toStringMessage() {
        // Presizes the message from the cached length, which may run a measuring pass first.
        int msgSize = getStringifiedLength();
        StringMessage msg = new StringMessage(msgSize);
        toStringMessage(msg);
        return msg;
    }

    /**
     * serialize this Object into the appended StringMessage.
     */
    public void toStringMessage(StringMessage msg) {
        // mode -2 measures the string buffer, other modes the message
        int currentLength = (msg.getMode() == -2) ? msg.getStringBufferLength() : msg.getMessageLength();
        processToStringMessage(msg);
        int endLength = (msg.getMode() == -2) ? msg.getStringBufferLength() : msg.getMessageLength();
        // Counts only what this object wrote, since msg may already hold a parent's content.
        // Lengths 50 before and 170 after give 120.
        int writtenLength = (endLength - currentLength);
        // The cached length only grows. A shorter write, including the measuring pass, leaves the
        // larger value in place.
        if (writtenLength > stringifiedLength) {
            setStringifiedLength(writtenLength);
        }
    }

    /**
     * Process the contents of the Object and its children if applicable into
     * a StringMessage.
     * <br><i>NOTE: to convert a child object in-situ within a parent's serialization
     * <br> you should call child.processToStringMessage(msg) rather than
     * <br> child.toStringMessage(msg) which will generate child object tags
     * <br> within the parent object's StringMessage.
     */
    protected abstract void processToStringMessage(StringMessage msg);

    /**
     * estimate the size the StringBuffer that is used to store
     * the dump
     */
    protected int estimateDumpSize() {
        return DUMP_SIZE_ESTIMATE;
    }

    /**
     * Used to pre-compute the StringifiedLength of the Object.
     * Users should always call getStringifiedLength().
     */
    private void calculateAndSetStringifiedLength()
    {
        // Serializing into a scratch StringMessage records the length through toStringMessage. The
        // message itself is discarded.
        StringMessage strMessage =
            new StringMessage(-1);
        toStringMessage(strMessage);
    }

    public int getStringifiedLength()
    {
        // A real length of 0 also counts as unmeasured, so such an object is measured on every
        // call. The dirty flag is cleared only after measuring.
        if (stringifiedLength == 0 || getStringifiedDirtyFlag() == true) {
            calculateAndSetStringifiedLength();
            setStringifiedDirtyFlag(false);
        }
        return stringifiedLength;
    }

    public void setStringifiedLength(int stringifiedLength)
    {
        this.stringifiedLength = stringifiedLength;
    }

    public boolean getStringifiedDirtyFlag()
    {
        return stringifiedDirtyFlag;
    }

    public void setStringifiedDirtyFlag(boolean stringifiedDirtyFlag)
    {
        this.stringifiedDirtyFlag = stringifiedDirtyFlag;
    }
}
