package gov.ralritia.isu.gtv.util;

import gov.ralritia.isu.gtv.managers.LoggingMgr;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provide a set of simple helpers for the most common date/time string conversions.
 */
public class DateUtil implements Serializable
{
    /**
     * serialVersionUID - workaround for default serializable class
     */
    private static final long serialVersionUID = 925314089057119623L;

    /**
     * used for logging, defined from the enclosing class name
     */
    private static final String MY_CLASS_NAME = DateUtil.class.getName();
    
    /**
     * logger instance for this class
     * 
     * @see MY_CLASS_NAME
     */
    private static Logger myLogger = Logger.getLogger(MY_CLASS_NAME);
    
    /**
     * Private constructor, this class only offers static helpers.
     */
    private DateUtil()
    {
        //this is a class of only static methods and variables... it should never be instantiated.
    }
    
    public static Time as12HourTime(String inTime)
    {
        final String SIGNATURE = "as12HourTime";
        
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, inTime);
        
        if(! ApplicationUtil.isNullOrEmpty(inTime))
        {
            try
            {
                myLogger.finer("Parsing passed in parameter to 'h:mm a' format.");
                
                return new Time(new SimpleDateFormat("h:mm a").parse(inTime).getTime());
            }
            catch(ParseException e)
            {
                myLogger.log(
                    Level.SEVERE,
                    "ParseException while parsing 12 hour time. Message is: " + e.getMessage(),
                    e
                );
            }//end of try/catch
        }//end of if(! ApplicationUtil.isNullOrEmpty(inTime))
        
        //If the value could not be parsed, return null
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
        return null;
    }
    
    /**
     * Method will return the passed in Time parameter in String form.
     * 
     * @param inTime Time to return as a String
     * @return String of passed in time
     */
    public static String getTimeAsString(Time inTime)
    {
        final String SIGNATURE = "getTimeAsString";
        String value = "";
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, inTime);
        if(inTime != null)
        {
            myLogger.finer("Parsing passed in parameter to 'HH:mm' format.");
            myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
            value = new SimpleDateFormat("HH:mm").format(inTime);
            return value;
        }
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
        return null;
    }
    
    /**
     * Method will take in a String (time value) and return the corresponding Time equivalent
     * 
     * @param inTime String value (time value)
     * @return Time, or null if the value could not be parsed
     */
    public static Time asTime(String inTime)
    {
        final String SIGNATURE = "asTime";
        Date utilTime = null;
        
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, inTime);
        
        if(! ApplicationUtil.isNullOrEmpty(inTime))
        {
            try
            {
                myLogger.finer("Parsing passed in parameter to 'HH:mm' format.");
                
                utilTime = new SimpleDateFormat("HH:mm").parse(inTime);
            }
            catch(ParseException e)
            {
                myLogger.log(
                    Level.SEVERE,
                    "ParseException while parsing time. Message is: " + e.getMessage(),
                    e
                );
            }//end of try/catch
        }//end of if(! ApplicationUtil.isNullOrEmpty(inTime))
        
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
        return utilTime == null ? null : new Time(utilTime.getTime());
    }
    
    /**
     * Method will take in milliseconds and translate those values into human-readable language composed
     * of more familiar terms. For example, 9257270 milliseconds is 2 hours 34 minutes 17 seconds 270 millis. 
     * 
     * @param mills milliseconds to be converted into a string
     * @return the string representation of the milliseconds in familiar terms
     */
    public static String asTime(long mills)
	{       
        final String SIGNATURE = "asTime";
        
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, mills);
        
        String result = "";
        long h = ((mills/(1000 * 60 * 60)) % 24);
        
		result += ((h > 0) ? h + ((h > 1) ? (" hours ") : (" hour ")) : "");
        
		long m = ((mills/(1000 * 60)) % 60);
        
		result += ((m > 0) ? m + ((m > 1) ? (" minutes ") : (" minute ")) : "");
        
		long s = ((mills/1000) % 60);
        
		result += ((s > 0) ? s + ((s > 1) ? (" seconds ") : (" second ")) : "");
        
		mills %= 1000;
        
		result += (mills + ((mills > 1) ? (" milliseconds") : (" millisecond")));
        
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE, result);
        
		return result;
	}
    
    /**
     * Method will take in milliseconds and translate those values into the format: HH:MM:SS.mmm or
     * 00:00:00.000. If zeros are passed into the method, the result will be 00:00:00.000. 
     * E.g. asCSVTime(3900000) will return 01:05:00.000
     * 
     * @param mills
     * @return String in the format: HH:MM:SS.mmm
     */
    public static String asCSVTime(long mills)
    {
        final String SIGNATURE = "asCSVTime";
        
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, mills);
        
        String result = "00:00:00.000";
        
        if(mills != 0)
        {
            long s = ((mills/1000) % 60);
            long m = ((mills/(1000 * 60)) % 60);
            long h = ((mills/(1000 * 60 * 60)) % 24);
            mills %= 1000;
            result = String.format("%02d:%02d:%02d.%03d", new Long(h), new Long(m), new Long(s), new Long(mills));
        }
        
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE, result);
        
        return result;
    }
    
    public static String getFormatted12HrsTimeAsString(Time inTime)
    {
        final String SIGNATURE = "getFormatted12HrsTimeAsString";
        
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, inTime);

        if(inTime != null)
        {
            myLogger.finer("Parsing passed in parameter to 'h:mm a' format.");
            
            myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
            return new SimpleDateFormat("h:mm a").format(inTime);
        }
        
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
        return null;
    }
    
    /**
     * Create a date that is <code>days</code> from today's date this can be negative of
     * positive or zero.
     * 
     * @param days the number of days to add to today's date
     * @return the date that is days added to today's date.
     */
    public static java.sql.Date getCalculatedDate(int days)
    {
        final String SIGNATURE = "getCalculatedDate";        
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, days);
        
        java.sql.Date date = getSQLDate();

        date.setDate(date.getDate() + days);
        
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
        return date;
    }
    
    public static java.sql.Date getSQLDate()
    {
        final String SIGNATURE = "getSQLDate";
        
        myLogger.entering(MY_CLASS_NAME, SIGNATURE);
        
        java.sql.Date result = new java.sql.Date(System.currentTimeMillis());
        
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
        
        return result;
    }

    /**
     * Convert a String date in MM/dd/yyyy format to a sql date entity.
     * 
     * If null is passed as a parameter, then 12/31/7799 will be returned
     * as this is used as the default date in this framework when no
     * date value is available.
     * 
     * @param inDate
     * @return a SQL Date entity
     * @throws ParseException
     */
    public static java.sql.Date asDate(String inDate) throws ParseException
    {
        final String SIGNATURE = "asDate";
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, inDate);
        
        myLogger.finer("Converting a string date of " + inDate);
        
        java.sql.Date sqlDate = null;
        java.util.Date utilDate = null;

        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        if (!ApplicationUtil.isNullOrEmpty(inDate))
        {
            utilDate = df.parse(inDate);
        }
        else
        {
            //default to a far date in the future
            utilDate = df.parse("12/31/7799");
        }
        sqlDate = new java.sql.Date(utilDate.getTime());

        myLogger.finer(
            "Returning the converted string date of "
            + inDate
            + " in the form of an sql date equaling "
            + sqlDate
        );
        
        myLogger.exiting(
            MY_CLASS_NAME,
            SIGNATURE,
            sqlDate
        );
        
        return sqlDate;
    }

    /**
     * Convert a String date in yyyyMMddHHmm format to a long type
     * entity.
     * 
     * If null is passed as a parameter, then 12/31/7799 will be returned
     * as this is used as the default date in this framework when no
     * date value is available.
     * 
     * @param inDate
     * @return a long type entity
     * @throws ParseException
     */
    public static long asLongDate(String inDate) throws ParseException
    {
        final String SIGNATURE = "asLongDate";
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, inDate);

        myLogger.finer("Converting a string date of " + inDate);
        java.util.Date utilDate = null;

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
        if (!ApplicationUtil.isNullOrEmpty(inDate))
        {
            utilDate = df.parse(inDate);
        }
        else
        {
            //default to a far date in the future (12/31/7799)
            utilDate = df.parse("779912310000");
        }

        myLogger.finer(
            "Returning the converted string date of "
            + inDate
            + " in the form of an sql date equaling "
            + utilDate
        );

        myLogger.exiting(
            MY_CLASS_NAME,
            SIGNATURE
        );

        return utilDate.getTime();
    }

    /**
     * Convert an sql date to a simple string in the format
     * MM/dd/yyyy useful for displaying the date to the user in
     * a screen.
     * 
     * @param inDate sql date entity to be displayed
     * @return the formatted date in MM/dd/yyyy format as a string
     */
    public static String asString(java.sql.Date inDate)
    {
        final String SIGNATURE = "asString";
        myLogger.entering(MY_CLASS_NAME, SIGNATURE, inDate);

        if (inDate == null)
        {
            myLogger.exiting(MY_CLASS_NAME, SIGNATURE);
            return "";
        }

        myLogger.exiting(MY_CLASS_NAME, SIGNATURE);

        return new SimpleDateFormat("MM/dd/yyyy").format(inDate);
    }
    
    /**
     * Return the current system timestamp as a string in the form of <code>[MM/dd/yyyy hh:mm:ss.SSS]</code>
     * 
     * @return the current timestamp as a string
     */
    public static String getSystemTimestampString()
    {
        final String SIGNATURE = "getSystemTimestampString";
        myLogger.entering(MY_CLASS_NAME, SIGNATURE);

        SimpleDateFormat sd = new SimpleDateFormat("[MM/dd/yyyy hh:mm:ss.SSS]");
        String date = "";

        try
        {
            Date dt = new Date();
            date = sd.format(dt);
        }
        catch (Exception e)
        {
            myLogger.log(
                Level.SEVERE,
                "Exception getting system timestamp as a string. Message is: " + e.getMessage()
            );
        }

        myLogger.exiting(MY_CLASS_NAME, SIGNATURE);

        return date;
    }
    
    /**
     * Return the default Timestamp value (12/31/7799).
     * 
     * @return the default GTV Date value as a Timestamp
     */
    public static Timestamp getDefaultTimestamp()
    {
        final String SIGNATURE = "getDefaultTimestamp";
        myLogger.entering(MY_CLASS_NAME, SIGNATURE);
        
        Timestamp result = new Timestamp(new Date("12/31/7799").getTime());
        
        myLogger.exiting(MY_CLASS_NAME, SIGNATURE, result);
        return result;
    }
    
    /**
     * Method will return a millisecond value representing the difference between timestamps found
     * in Strings, with s1 being prior to s2 in time. Additionally, the format of the Strings has to
     * match the format passed with the method.
     * 
     * @param s1
     * @param s2
     * @param pattern
     * @return long value representing the time in milliseconds
     */
    public static long getTimestampDifference(String s1, String s2, String pattern)
    {
        final String SIGNATURE = "";
        myLogger.entering(MY_CLASS_NAME, SIGNATURE);

        if(!ApplicationUtil.isNullOrEmpty(s1) && !ApplicationUtil.isNullOrEmpty(s2) && !ApplicationUtil.isNullOrEmpty(pattern))
        {
            String[] array1 = new String[]{s1};
            String[] array2 = new String[]{s2};

            return getTimestampDifference(array1, array2, pattern);
        }
        else
        {
            myLogger.severe("Required incoming parameter value is null or empty. Return value is defaulted to zero.");
            return 0L;
        }
    }

    /**
     * Method will return a millisecond value of the difference between timestamps found in Strings where
     * incoming values for array1 correspond with those values in array2 for expected start and end times.
     * For example, an array may look like: {R2STARTTIME:R8STARTTIME:R4STARTTIME} and an array2 would look like
     * {R2ENDTIME:R8ENDTIME:R4ENDTIME}. The result value is the total milliseconds difference between time1 in
     * array1 and time2 in array2. For example, R2STARTTIME and R2ENDTIME make up the first pair of times for array1
     * and array2 respectively. If any time in array1 is not before its counterpart in array2, the result is 0.
     * Lastly, the format of the strings has to match the pattern parameter.
     * 
     * @param array1
     * @param array2
     * @param pattern
     * @return long value representing the time in milliseconds
     */
    public static long getTimestampDifference(String[] array1, String[] array2, String pattern)
    {
        final String SIGNATURE = "getTimestampDifference";
        myLogger.entering(MY_CLASS_NAME, SIGNATURE);

        long milliseconds = 0L;

        myLogger.info("Checking if array1 and array2 are not null, have length greater than 0, and equal each other in length.");
        if(!ApplicationUtil.isEmpty(array1) && !ApplicationUtil.isEmpty(array2) && array1.length == array2.length)
        {
            myLogger.info("All conditions pass. Calculating time from arrays of timestamps.");

            Timestamp timestamp1 = null;
            Timestamp timestamp2 = null;

            int j = array1.length;

            try
            {
                //Iterate through array1 and array2. Add the time difference to the milliseconds variable
                for(int i = 0; i < j; i++)
                {
                    timestamp1 = parseTimestamp(array1[i], pattern);
                    timestamp2 = parseTimestamp(array2[i], pattern);

                    if(timestamp1.before(timestamp2))
                    {
                        milliseconds += (timestamp2.getTime() - timestamp1.getTime());
                    }
                    else
                    {
                        myLogger.severe("timestamp1: " + timestamp1 + " is not before timestamp2: "
                                + timestamp2 + ". Stop processing and return a default value to the system user.");
                        throw new Exception("A problem occurred discovering the run time. Please check the logs.");
                    }
                }

                myLogger.info("Done looping through the arrays.");
            }
            catch(ParseException e)
            {
                myLogger.log(Level.SEVERE, "ParseException occurred while parsing String into a timestamp. timestamp1: " +
                        timestamp1 + " and timestamp2: " + timestamp2 + ". Stop processing and return a default value to the system user.", e);
                milliseconds = 0L;
            }
            catch(Exception e)
            {
                myLogger.log(Level.SEVERE, "Exception occurred while calculating timestamp1: " +
                        timestamp1 + " and timestamp2: " + timestamp2 + ". Stop processing and return a default value to the system user.", e);
                milliseconds = 0L;
            }
        }
        else
        {
            myLogger.severe("Incoming parameters array1: " + ApplicationUtil.collapseArray(array1) +
                    " and/or array2: " + ApplicationUtil.collapseArray(array2) + " are null, have a length less than 0, or do not equal each other " +
                    "in length. Results are not reliable. Ask the system user to check the logs.");
            milliseconds = 0L;
        }

        myLogger.exiting(MY_CLASS_NAME, SIGNATURE, Long.valueOf(milliseconds));
        return milliseconds;
    }

    /**
     * Simple helper method for parsing time values into appropriate timestamps. If the time value is 0,
     * the return value will be the date 0001-01-01 00:00:00.0. Additionally, if the time value cannot be
     * parsed because it, for whatever reason is not valid or does not match the pattern, the return value
     * will be the date 0001-01-01 00:00:00.0.
     * 
     * @param s
     * @param pattern
     * @return Timestamp
     */
    public static Timestamp parseTimestamp(String s, String pattern)
    {
        myLogger.entering(MY_CLASS_NAME, "parseTimestamp", new Object[]{s, pattern});

        if(ApplicationUtil.isNullOrEmpty(pattern)) throw new NullPointerException("Pattern to parse timestamp values is null.");
        if("0".equals(s))
        {
            myLogger.severe("Incoming parameter is 0. Unable to parse an invalid timestamp. Return value is 0001-01-01 00:00:00.0");
            s = "01/01/0001 00:00:00.000";
        }

        Date date = null;
        Timestamp result = null;

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try
        {
            date = sdf.parse(s);
            result = new Timestamp(date.getTime());
        }
        catch(ParseException e)
        {
            myLogger.severe("Unable to parse an invalid timestamp. Return value is 0001-01-01 00:00:00.0");
            try
            {
                date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS").parse("01/01/0001 00:00:00.000");
            }
            catch(ParseException pe)
            {
                myLogger.log(Level.SEVERE, "Unparsable value: "+s, pe);
            }
            result = new Timestamp(date.getTime());
        }

        myLogger.exiting(MY_CLASS_NAME, "parseTimestamp", result);
        return result;
    }
    
    /**
     * Helper method for parsing date values into appropriate dates. If the date value is invalid,
     * the result will be null.
     * 
     * @param date
     * @return Date in parsed form
     */
    public static Date getDate(String date)
    {
        myLogger.entering(MY_CLASS_NAME, "getDate", date);

        if(date == null || date.trim().length() == 0)
        {
            myLogger.exiting(MY_CLASS_NAME, "getDate");
            return null;
        }

        Date result = null;

        try
        {
            result = new SimpleDateFormat("yyyyMMdd").parse(date);
        }
        catch(ParseException e)
        {
            LoggingMgr.getInstance().setAllLoggersForOneCycle(Level.ALL);
            myLogger.log(Level.SEVERE, "Exception parsing date: "+date);
        }

        myLogger.exiting(MY_CLASS_NAME, "getDate", result);
        return result;
    }

    /**
     * Method will take two dates and return the number of days between them.
     * @param fromDate	The from date
     * @param toDate	The to date
     * @return	The number of days between the from date and the to date.
     */
    public static int getNumOfDays(Date fromDate, Date toDate)
    {
    	myLogger.entering(MY_CLASS_NAME, "getNumOfDays", new Object[]{fromDate, toDate});
    	
    	GregorianCalendar gcFrom = new GregorianCalendar();
    	GregorianCalendar gcTo = new GregorianCalendar();
    	GregorianCalendar gc = new GregorianCalendar();
    	
    	int numberOfDays = 0;

    	gcFrom.setTime(fromDate);
    	gcTo.setTime(toDate);
    	gc.setTime(gcFrom.getTime());
    	
    	// increment the "from" date by one day at a time until it is "after" the "to" date.
    	while(true){
    		gc.add(GregorianCalendar.DATE,1);

    		// once it is "after" the "to" date, then stop.
    		if(gc.after(gcTo)){
    			break;
    		}

    		// increment the counter for the number of days
    		numberOfDays++;
    	}

    	myLogger.exiting(MY_CLASS_NAME, "getNumOfDays", Integer.valueOf(numberOfDays));
    	
    	return numberOfDays;
    	
    }
}//end of class DateUtil
