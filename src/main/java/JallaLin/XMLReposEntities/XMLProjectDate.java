package JallaLin.XMLReposEntities;

import PrineVel.Exceptions.InterchangeExceptions;

import Server.RepositoryServices.ReposProject;

import JallaLin.XMLBaseProcessor;

import java.util.Calendar;
import java.util.GregorianCalendar;

/*
  XMLProjectDate - XMLBaseprocessor for <Date> tag

   This class handles the <Date> tag. It participates
   in a node tree by receiving the setProperty method call
   to inform it of events for the <Date>.


   Lifecycle
       -when found in element record
          XMLBaseProcessor.subProcessorFactory will create new instance if necessary

   Resources held
       None

   Input encoding examples
         <Date>
             <Day>1</Day>
             <Month>2</Month>
             <Year>2000</Year>
             <Hour>4</Hour>
             <Min>5</Min>
             <Sec>6</Sec>
             <Millisec>7</Millisec>
            </Date>
      .............
*/
public class XMLProjectDate extends XMLBaseProcessor
{
   ////////////////////////////////////////////////////////////////////////
   //////   copyrights
   ////////////////////////////////////////////////////////////////////////
   public static final String copyrights1 = Constants.copyrights1;
   public static final String copyrights = Constants.copyrights;
   ////////////////////////////////////////////////////////////////////////
   ////// Class constants
   ////////////////////////////////////////////////////////////////////////


   // properties
   private static final String PROPERTY_DAY      = "Day";
   private static final String PROPERTY_MONTH = "Month";
   private static final String PROPERTY_YEAR      = "Year";
   private static final String PROPERTY_HOUR = "Hour";
   private static final String PROPERTY_MIN = "Min";
   private static final String PROPERTY_SEC = "Sec";
   private static final String PROPERTY_MILLISEC = "Millisec";


   // property tag array
   private static final String[] PROPERTY_TAG_NAMES = { PROPERTY_DAY,
                                                        PROPERTY_MONTH,
                                                        PROPERTY_YEAR,
                                                        PROPERTY_HOUR,
                                                        PROPERTY_MIN,
                                                        PROPERTY_SEC,
                                                        PROPERTY_MILLISEC};

   ////////////////////////////////////////////////////////////////////////
   ////// Variables
   ////////////////////////////////////////////////////////////////////////

   // properties
   private   String             m_day;
   private   String             m_month;
   private   String             m_year;
   private   String             m_hour;
   private   String             m_min;
   private   String             m_sec;
   private   String             m_millisec;

   ////////////////////////////////////////////////////////////////////////
   ////// Constructors
   ////////////////////////////////////////////////////////////////////////

   public XMLProjectDate()
   {
      // There is no child factory, because every part of the date arrives as one of the property
      // tags in PROPERTY_TAG_NAMES.
      super(null, PROPERTY_TAG_NAMES);
   }

   ////////////////////////////////////////////////////////////////////////
   //////         Methods
   ////////////////////////////////////////////////////////////////////////

   /*
          Method:   reset
          Parameters:
          Returns:
   */
   public void reset()
   {
      // All seven fields are cleared so that a following <Date> starts empty.
      m_day      = null;
      m_month      = null;
      m_year      = null;
      m_hour      = null;
      m_min      = null;
      m_sec      = null;
      m_millisec      = null;
   }

   /*
          Method:   setProperty
          Parameters:    property name and its string value
          Returns:
   */
   public void setProperty(String propertyName, String propertyValue) throws InterchangeExceptions
   {
      // Each field accumulates separately, and names other than the seven listed are ignored.
      if (PROPERTY_DAY.equals(propertyName))
         m_day = XMLBaseProcessor.append(m_day, propertyValue);
      else if (PROPERTY_MONTH.equals(propertyName))
         m_month  = XMLBaseProcessor.append(m_month, propertyValue);
      else if (PROPERTY_YEAR.equals(propertyName))
         m_year = XMLBaseProcessor.append(m_year, propertyValue);
      else if (PROPERTY_HOUR.equals(propertyName))
         m_hour  = XMLBaseProcessor.append(m_hour, propertyValue);
      else if (PROPERTY_MIN.equals(propertyName))
         m_min = XMLBaseProcessor.append(m_min, propertyValue);
      else if (PROPERTY_SEC.equals(propertyName))
         m_sec  = XMLBaseProcessor.append(m_sec, propertyValue);
      else if (PROPERTY_MILLISEC.equals(propertyName))
         m_millisec = XMLBaseProcessor.append(m_millisec, propertyValue);

   }

   /*
          Method:   close
          Function: Builds the date from the collected fields and sets it
                    as the time stamp of the ReposProject delegate
          Parameters:
          Returns:

   */
   public void close() throws InterchangeExceptions
   {

      // Starts from the current time in the default time zone, and every field below then
      // overwrites it. The result becomes the time stamp of the delegate, which must be a
      // ReposProject.
      Calendar gc = new GregorianCalendar();

      // Calendar.set only records fields, and the time is computed in getTime, so the order of
      // these calls does not matter. The calendar is lenient by default, so out-of-range values
      // roll over. For example, Day 32 moves into the following month, and Min 75 gives minute 15
      // of the next hour.
      gc.set(Calendar.DAY_OF_MONTH, parseSafeInt(m_day));
      gc.set(Calendar.MONTH, parseSafeInt(m_month));
      gc.set(Calendar.YEAR, parseSafeInt(m_year));
      gc.set(Calendar.HOUR_OF_DAY, parseSafeInt(m_hour));
      gc.set(Calendar.MINUTE, parseSafeInt(m_min));
      gc.set(Calendar.SECOND, parseSafeInt(m_sec));
      gc.set(Calendar.MILLISECOND, parseSafeInt(m_millisec));
      ((ReposProject) getDelegate()).setTimeStamp(gc.getTime());
   }

}
