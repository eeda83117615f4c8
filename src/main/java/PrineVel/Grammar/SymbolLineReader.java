package PrineVel.Grammar;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

/**
 * A facility for reading characters and marking places in the character stream containing symbols.
 * This class performs the same functon as <code>LineNumberReader</code>,
 * except it skips blank lines instead of returning a value for blank lines.
 * The term 'symbol' is a generic term that refers to data such as tags, metadata, and so forth of a Cx object.
 *
 */
public class SymbolLineReader extends LineNumberReader {

   public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


   /** Maximum number of characters that can be read ahead. */
   protected final int READ_AHEAD_LIMIT = 255;


    /**
     * Constructs a <code>SymbolLineReader</code> object using the provided <code>Reader</code> object.
     *
     * @param r  the <code>Reader</code> object used to obtain the symbols.
     */
    public SymbolLineReader(Reader r) {
        super(r);
    }


   /**
    * Constructs a <code>SymbolLineReader</code> object using the provided <code>Reader</code> object
    * and size of the input buffer to maintain between read operations.
    *
    * @param r   the <code>Reader</code> object used to obtain the symbols.
    * @param sz  the size of the buffer used to maintain the between read operations.
    */
    public SymbolLineReader(Reader r, int sz) {
        // LineNumberReader requires sz greater than zero and throws IllegalArgumentException
        // otherwise.
        super(r, sz);
    }


    /**
     * Determines whether this object is ready to be read.
     * Blank lines are ignored, so this method looks ahead for a non-empty line
     * and returns <code>true</code> only if one is found.
     *
     *  @return <code>true</code> if a non-blank line can be read from the stream;
     *          otherwise, <code>false</code>.
     */
    public boolean ready() throws IOException {
       // false can also mean that no input is available yet without blocking, not only the end of
       // the stream.
       boolean ret = super.ready();
       if (!ret)
          // No data in buffer, no line
          return ret;
       // Look ahead a character at a time, passing over the blanks that readLine() skips, so the mark holds
       int c;
       do {
          // Marking before each read means reset steps back over only the last character read.
          // Blanks before it stay consumed, and the first non-blank character is kept for
          // readLine. The test c <= ' ' treats the same characters as blank as String.trim does.
          mark();
          c = read();
       } while (c != -1 && c <= ' ');
       resetReader();
       return (c != -1);
    }


    /**
    * Sets a mark in this reader at the current line.
    * This mark is invalidated when <code>SymbolLineReader.READ_AHEAD_LIMIT</code>
    * characters are read ahead.
    *
    * @return <code>false</code> if an <code>IOException</code> is caught
    *         (which implies that the attempt was unsuccessful);
    *         otherwise, <code>true</code>.
    */
    protected boolean mark() {
        try {
            mark(READ_AHEAD_LIMIT);
        } catch (IOException e) { return false; }
        return true;
    }


    /**
     * Restores the reader back to its last marked position.
     *
     * @return <code>false</code> if an <code>IOException</code> is caught
     *         (which implies that the attempt was unsuccessful);
     *         otherwise, <code>true</code>.
    */
    protected boolean resetReader() {
        try {
            reset();
        } catch (IOException e) { return false; }
        return true;
    }


    /**
     * Reads one non-blank line of text in the symbol string, trimmed.
     * A line is represented by zero or more characters,
     * followed by <code>'\n'</code>, <code>'\r'</code>, <code>'\r\n'</code>,
     * or the end of the reader.

     * The string returned does not contain the line-termination characters.
     *
     * @return a <code>String</code> containing one line of text in the symbol string,
     *         or <code>null</code> at the end of the stream or on an I/O error.
     */
    public String readLine() {
        // An IOException is reported as null, the same as the end of the stream.
        try {
            String line = new String("");
            // Whitespace-only lines are skipped but still counted by getLineNumber, so reported
            // numbers match the physical lines.
            while ( line.length() == 0 ) {
                String verbatimLine = super.readLine();
                if (verbatimLine == null)
                   return null;
                line = verbatimLine.trim();
             }
             return line;
          }
          catch ( IOException ex ) { return null; }
    }


}
