package PrineVel.xbom.bx;

import PrineVel.io.CxStreamTokenizer;
import PrineVel.xbom.BusObjDocumentException;
import PrineVel.xbom.model.BusObjSchema;
import PrineVel.xbom.model.BusObjSpecAttribute;
import PrineVel.xbom.model.BusObjSpecDefinition;
import PrineVel.xbom.model.BusObjSpecVerb;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BusObjSpecStreamReader
   extends BusObjSchema
   implements BusObjSpecConstants
{
   public static final String copyrights1 = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved.";

   private static final byte   TOKEN_DELIMITER    = 3;
   private static final byte   BO_SPEC_DELIMITER  = 4;
   // marker token standing for a null value
   private static final String BO_EMPTY_STRING    = "\u0005";
   private static final String BO_SPEC_HEADER     = "BusObjSpec";

   private final CxStreamTokenizer m_tokens;
   
   public BusObjSpecStreamReader(String schemaId, InputStream stream)
   {
      super(schemaId);

      m_tokens = new CxStreamTokenizer(stream, BO_SPEC_DELIMITER, DEFAULT_ENCODING);
   }
   
   public void read()
      throws BusObjDocumentException, IOException
   {
     while (m_tokens.hasMoreTokens()) {
        byte[] token = m_tokens.fetch();
        if (token.length > 0) {
           BusObjSpecDefinition busSpec = readBusSpec(token);
           super.addBusObjSpecDefinition(busSpec);
        }
     }
   }

   private BusObjSpecDefinition readBusSpec(byte[] token) 
      throws BusObjDocumentException, IOException
   {
      ByteArrayInputStream bis = new ByteArrayInputStream(token);
      CxStreamTokenizer tokens = new CxStreamTokenizer(bis,
                                                       TOKEN_DELIMITER,
                                                       DEFAULT_ENCODING);

      String val = tokens.nextToken();
      if (!BO_SPEC_HEADER.equals(val)) {  
         throw new BusObjDocumentException("Invalid Business Object Spec Header: " + val);
      }   
      
      BusObjSpecDefinition bsd = new BusObjSpecDefinition(tokens.nextToken(),
                                                          tokens.nextToken(),
                                                          getNullable(tokens.nextToken()));
      
      int attributeCount = Integer.parseInt(tokens.nextToken());
      int verbCount      = Integer.parseInt(tokens.nextToken());
      
      for (int idx = 0; idx < attributeCount; idx++) {
         BusObjSpecAttribute bsa = new BusObjSpecAttribute(tokens.nextToken(),
                                                           tokens.nextToken(),
                                                           tokens.nextToken(),
                                                           tokens.nextToken(),
                                                           tokens.nextToken(),
                                                           getNullable(tokens.nextToken()),
                                                           tokens.nextToken(),
                                                           getNullable(tokens.nextToken()),
                                                           tokens.nextToken(),
                                                           tokens.nextToken(),
                                                           tokens.nextToken(),
                                                           tokens.nextToken(),
                                                           getNullable(tokens.nextToken()));
         bsd.add(bsa);
      }
      
      for (int idx = 0; idx < verbCount; idx++) {
         BusObjSpecVerb bsv = new BusObjSpecVerb(tokens.nextToken(),
                                                 getNullable(tokens.nextToken()));
         bsd.add(bsv);
      }

      return bsd;
   }   


   private String getNullable(String value)
   {
      return (BO_EMPTY_STRING.equals(value) ? null : value);
   }
}
