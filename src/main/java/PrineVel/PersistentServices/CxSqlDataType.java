package PrineVel.PersistentServices;

/**
 * Type numbers run from 0 to 10, with -1 for an invalid or null type; they are plain ints, so
 * nothing enforces that range.
 */
public interface CxSqlDataType
{
   public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
   public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

  /** An invalid (or null) type number */
  public static final int INVALID_TYPE_NUM = -1;

  /** An object type */
  public static final int OBJECT = 0;
  /** A boolean type */
  public static final int BOOLEAN = 1;
  /** An integer type */
  public static final int INTEGER = 2;
  /** A float type */
  public static final int FLOAT = 3;
  /** A double type */
  public static final int DOUBLE = 4;
  /** A string type */
  public static final int STRING = 5;
  /** A date type */
  public static final int DATE = 6;
  /** A large text type */
  public static final int LONGTEXT = 7;
  /** A large text type */
  public static final int LONGVARCHAR = 8;
  /** A large binary type */
  public static final int LONGVARBINARY = 9;
  /** A large binary type */
  public static final int BLOB = 10;
}
