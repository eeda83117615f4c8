package Model;

/**
 * This class searches code text for calls in the specific form of
 * targetName.methodName("argument")
 * and returns the quoted arguments.
 *
 * Instanciate an object of CodeDependencyAnalyser for each code segment
 * and use findNextInvokedArg() to obtain the first argument. Keep
 * calling it until it returns zero length string which indicates the
 * end of code
 *
 * For example,
 * CodeDependencyAnalyser c =
 * new CodeDependencyAnalyser("x.setId(\"A1\");\nx.setId(\"B2\");",
 *                            "x",
 *                            "setId");
 * returns "A1", then "B2", then a zero length string.
 *
 * The limitations of this class are:
 *    - target and method names are matched as plain text
 *    - Only recognizes comment in the form of /&#42; &#42;/ and comment to the
 *      end of line like this line
 *    - Does not recognize string literals, i.e. comment markers inside ""
 *      are treated as real code and may cause it to fail
 */
public class CodeDependencyAnalyser
{
    public static final String copyrights1 = 
"Licensed Material - Property of IBM " +
"IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String copyrights = 
"Licensed Material - Property of IBM " +
"IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    private static final String EMPTY_STRING = "";

    /**
     * The states are indexes into m_tokens and m_tokenLengths. scanLine moves to the next state
     * after each token is found, so they must follow the pattern order: target . method ( " ".
     */
    private static final int SERACH_TARGET_CLASS = 0;
    private static final int SEARCH_CALL_OPEATOR = 1;
    private static final int SEARCH_CALL_METHOD  = 2;
    private static final int SEARCH_OPEN_BRACKET = 3;
    private static final int SEARCH_OPEN_QUOTE   = 4;
    private static final int SEARCH_CLOSE_QUOTE  = 5;

    /**
     * The null and -1 entries are filled in by the constructor with the target and method names.
     */
    private String [] m_tokens =         {null, ".", null, "(", "\"", "\""};
    private int []    m_tokenLengths =   {  -1,   1,   -1,   1,    1,    1};
    
    private String    m_sText;
    /**
     * Holds the rest of a line after a closing quote, so the next call can find a second match on
     * the same line.
     */
    private String    m_sLeftOver = EMPTY_STRING;
    private boolean   m_bInCommentBlock;
    /**
     * The state is kept across lines and calls, so a call split over lines still matches, e.g.
     * "x." on one line and setId("A1") on the next.
     */
    private int       m_nSearchOp = SERACH_TARGET_CLASS;

/**
 * CodeDependencyAnalyser constructor.
 * @param java.lang.String text code to search
 * @param java.lang.String targetName name before the call operator
 * @param java.lang.String methodName name of the called method
 */
public CodeDependencyAnalyser(String text, String targetName, String methodName)
{
    super();

    m_sText = text;
    m_tokens [SERACH_TARGET_CLASS] = targetName;
    // A null target or method name throws NullPointerException here.
    m_tokenLengths [SERACH_TARGET_CLASS] = targetName.length();
    m_tokens [SEARCH_CALL_METHOD] = methodName;
    m_tokenLengths [SEARCH_CALL_METHOD] = methodName.length();
}

/**
 * This function looks for first (an only first)
 * targetName.methodName("argument") pattern in the text after the current
 * search pointer and returns the quoted argument.
 *
 * <p>If the pattern is not found, zero length string is returned.
 *
 * <p>When call repetedly the find function until it returns zero length string
 *    all quoted arguments of matching calls in the code
 *    will be returned in the order of its appearance in the code.
 *
 * @return java.lang.String
 */
public String findNextInvokedArg()
{
    //if left over from previous scan op, get it
    String s = m_sLeftOver.length() == 0? EMPTY_STRING: new String(m_sLeftOver);
    // Cleared before the rescan, so each piece of left-over text is scanned only once.
    m_sLeftOver = EMPTY_STRING;

    //scan left over from previous scan op
    String matchingText = scanLine(s);
    if(matchingText.length() != 0) return matchingText;
    
    //scan each line
    int tokenEndPos = m_sText.indexOf('\n');
    // Each line is removed from m_sText as it is scanned, so the next call resumes after the line
    // that matched.
    while(tokenEndPos != -1)
    {
        s = m_sText.substring(0, tokenEndPos);
        m_sText = m_sText.substring(tokenEndPos + 1);
        
        matchingText = scanLine(s);
        if(matchingText.length() != 0) return matchingText;
        tokenEndPos = m_sText.indexOf('\n');
    }
    
    //scan the last line
    matchingText = scanLine(m_sText);
    // Once the last line is scanned, later calls return "" unless text is still left over.
    m_sText = EMPTY_STRING;
    return matchingText;
} 

/**
 * This method scans a line and returns the quoted argument of the first
 * matching call. Left over text is saved in m_sLeftOver
 * that will be needed for the next scan.
 *
 * @return java.lang.String
 * @param java.lang.String s
 */
private String scanLine(String s)
{
    int tokenEndPos;
        
    // Each token is searched for in the rest of the text after the previous one, and any text
    // between them is skipped. So "x = y.setId(1, \"A\")" still returns "A". An empty argument, as
    // in setId(""), also returns "", the same as the end of the text.
    while((tokenEndPos = findTokenBeginPos(s)) != -1)
    {
        if(m_nSearchOp < SEARCH_CLOSE_QUOTE)
        {
            //checked each char till the matching token
            s = s.substring(tokenEndPos + 
                            m_tokenLengths [m_nSearchOp]);
            ++m_nSearchOp;
        }
        else
        {
            //found a match
            m_nSearchOp = SERACH_TARGET_CLASS;
            // For the closing quote the position is the quote itself: the text before it is the
            // argument, and the text after it is kept for the next call.
            m_sLeftOver = s.substring(tokenEndPos + 1);  //save left over
            return s.substring(0, tokenEndPos); //return matching text
        }
    } //end of while((tokenEndPos..
    
    return EMPTY_STRING;
 } //end of scanLine

/**
 * Returns the position of the current search token in s, skipping
 * comments, or -1 if it is not found.
 *
 * @return int
 * @param java.lang.String s
 */
private int findTokenBeginPos(String s)
{
    //get out ASAP if s is blank
    if(s.length() == 0) return -1;

    //look for block comment first
    int blockCommentBegin;
    if(m_bInCommentBlock)
    {
        //look for block comment end when still in block comment
        blockCommentBegin = s.indexOf("*/");
        if(blockCommentBegin != -1)
        {
            m_bInCommentBlock = false;
            int pos = findTokenBeginPos(s.substring(blockCommentBegin + 2));
            return (pos == -1) ? -1 : pos + blockCommentBegin + 2;
        }
        else
        {
            return -1;
        }
    }
    else
    {
        //look for line comment
        int lineCommentBegin = s.indexOf("//");
        // Everything from "//" to the end of the line is dropped before the block comment check.
        if(lineCommentBegin != -1)
        {
            return findTokenBeginPos(s.substring(0, lineCommentBegin));
        }
        else
        {
            //look for block comment when not in block comment
            blockCommentBegin = s.indexOf("/*");
            if(blockCommentBegin == -1)
            {
                return findTokenEndPos(s, -1);
            }
            else
            {
                int blockCommentEnd = findTokenEndPos(s, blockCommentBegin);
                if (blockCommentEnd == -1)
                {
                    //in the middle of a comment block, keep searching
                    m_bInCommentBlock = true;
                    int pos = findTokenBeginPos(s.substring(blockCommentBegin + 2));
                    return (pos == -1) ? -1 : pos + blockCommentBegin + 2;
                }
                else
                {
                    return blockCommentEnd;
                }
            }
            
        }
    }
}

/**
 * Returns the position of the current search token in s, searching only
 * the text before commentBlockBegin unless it is -1.
 *
 * @return int
 * @param java.lang.String s
 * @param int commentBlockBegin
 */
private int findTokenEndPos(String s, int commentBlockBegin)
{
    String searchStr = (commentBlockBegin == -1)? 
                     s: s.substring(0, commentBlockBegin);
    return searchStr.indexOf(m_tokens[m_nSearchOp]);
} 
}
