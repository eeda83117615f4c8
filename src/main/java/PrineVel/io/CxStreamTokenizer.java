package PrineVel.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

/**
 * Delimited stream tokenizer
 *
 * Splits data from stream via delimiters into tokens
 * Delimiter can be an arbitrary raw byte
 */
public class CxStreamTokenizer
{
   public final static String copyrights1 = "Licensed Material - Property of Example Corp. " + 
   "Example(R) Integration Suite(R) Adapters, 5724-D17. " +
   "(C) Copyright Example Corp. 1997-2002 " +
   "- All Rights Reserved. " +
   "US Government Users Restricted Rights - Use, duplication or" +
   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
   private final InputStream m_input;
   private final byte m_delimiter;
   private final String m_enc;
    
   private static final int INPUT_BUFLEN = 512;    
   private final int m_buflen;
   private final byte[] m_inputBuf;
    
   /**
    * Gathers the bytes of a token that spans several reads.
    */
   private ByteArrayOutputStream m_tokenBuf = new ByteArrayOutputStream();

   /**
    * Bytes from m_beg up to m_end are unscanned. Both start at 0, so the first fetch begins with a
    * read.
    */
   private int m_beg, m_end;
   private boolean m_eof;
    
   /**
   * Creates a tokenizer with specified stream, delimiter, and encoding
   *
   * @param input stream to be tokenized
   * @param delimiter raw byte separator between tokens
   * @param enc encoding to use when converting bytes to strings
   */
   public CxStreamTokenizer(InputStream input, byte delimiter, String enc)
   {
      this(input, delimiter, enc, INPUT_BUFLEN);
   }
    
   /**
   * Creates a tokenizer with specified stream, delimiter, encoding, and input buffer length
   *
   * @param input stream to be tokenized
   * @param delimiter raw byte separator between tokens
   * @param enc encoding to use when converting bytes to strings
   * @param buflen tunable length of internal input buffer
   */
   public CxStreamTokenizer(InputStream input, byte delimiter, String enc, int buflen)
   {
      m_input = input;
      m_delimiter = delimiter;
      m_enc = enc;
        
      m_buflen = buflen;
      // buflen must be at least 1. With 0, every read returns 0 and the loop makes no progress.
      m_inputBuf = new byte[m_buflen];
   }
  
   /**
   * @return true if there are more tokens; false, otherwise
   */
   public boolean hasMoreTokens()
   {
      // Stays true until end of stream is reached, so a trailing empty token is still reported.
      // "a,b," yields "a", "b", ""; "a,b" yields "a", "b"; an empty stream yields one "".
      return !m_eof;
   }
    
   /**
   * Fetches next token from input stream
   * 
   * @throws NoSuchElementException if there are no more tokens
   * @throws IOException on stream i/o failure
   * @return next token
   */
   public byte[] fetch() throws NoSuchElementException, IOException
   {
      byte[] tokenBytes = _fetch();
      if (tokenBytes == null) { throw new NoSuchElementException(); }
      
      return tokenBytes;
   }
    
   /**
   * Fetches next token from input stream and converts to string
   *
   * @throws NoSuchElementException if there are no more tokens
   * @throws IOException on any stream i/o failure
   * @return next token as string
   */
   public String nextToken() throws NoSuchElementException, IOException
   {
      byte[] tokenBytes = fetch();
      if(tokenBytes.length == 0) { return ""; }
      
      // Matching runs on raw bytes before decoding. enc must never place the delimiter byte inside
      // a multi-byte character, as with UTF-8 and an ASCII delimiter.
      return new String(tokenBytes, m_enc);
   }
    
   /**
   * Fetches next token from stream 
   *
   * Internally reads from the input stream when internal buffer is depleted
   * Delimiter index is recorded each time a token is fetched
   */
   private byte[] _fetch() throws IOException
   {
      // After end of stream, null makes fetch throw NoSuchElementException.
      if(m_eof) { return null; }
        
      while(true)
      {
         // look for delimiter beginning at current position
         for(int i = m_beg; i < m_end; ++i)
         {
            if(m_inputBuf[i] == m_delimiter)
            {
               // Adjacent delimiters produce an empty token, so nothing is written.
               if(i > m_beg) { m_tokenBuf.write(m_inputBuf, m_beg, i - m_beg); }
               // Resumes just past the delimiter on the next call, without another read.
               m_beg = i + 1;
               
               return flush();
            }
         }
         
         // if part of token found in current buffer
         if(m_end > m_beg) { m_tokenBuf.write(m_inputBuf, m_beg, m_end - m_beg);  }
         
         // read-in next batch from input stream
         int n = m_input.read(m_inputBuf, 0, m_buflen);
         if(n < 0)
         {
            // Whatever was gathered becomes the last token, even if empty.
            m_eof = true;
            return flush();
         }
         
         m_beg = 0;
         m_end = n;
      }
   }
    
   private byte[] flush()
   {
      byte[] bytes = m_tokenBuf.toByteArray();
      // The buffer is reset rather than replaced, so its storage is reused for the next token.
      m_tokenBuf.reset();
        
      return bytes;
   }
}
