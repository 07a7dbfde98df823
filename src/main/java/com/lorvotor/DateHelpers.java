/*
 * Builds Calendar values from epoch milliseconds or from the calendar's minimum and maximum
 * fields, and compares or subtracts them by getTimeInMillis, so calendars for the same instant in
 * different time zones count as equal.
 */
package com.lorvotor;

import java.util.Calendar;

public class DateHelpers {

    public static Calendar getDate(long millis)
    {
            // Calendar.getInstance uses the default time zone and locale, which shape the fields
            // but not the instant set below.
            Calendar retCal = Calendar.getInstance();
            retCal.setTimeInMillis(millis);
            return retCal;
    }
    public static Calendar getMinValue()
    {
            Calendar defCal = Calendar.getInstance();
            defCal.clear();
            // All fields are cleared before year, month and date are set, so the time of day is
            // midnight and every call gives the same instant.
            defCal.set(defCal.getMinimum(Calendar.YEAR), defCal.getMinimum(Calendar.MONTH), defCal.getMinimum(Calendar.DATE));
            return defCal;
    }
    public static Calendar getMaxValue()
    {
            Calendar defCal = Calendar.getInstance();
            // The other fields are not cleared, so the time of day stays that of the moment
            // getInstance was called.
            defCal.set(defCal.getMaximum(Calendar.YEAR), defCal.getMaximum(Calendar.MONTH), defCal.getMaximum(Calendar.DATE));
            return defCal;
    }
    
    public static boolean areEqual(Calendar date1, Calendar date2)
    {
            if (date1.getTimeInMillis() == date2.getTimeInMillis())
                    return true;
            return false;
    }
    
    public static boolean areNotEqual(Calendar date1, Calendar date2)
    {
            if (date1.getTimeInMillis() != date2.getTimeInMillis())
                    return true;
            return false;
    }
    
    public static boolean greaterThan(Calendar date1, Calendar date2)
    {
            if (date1.getTimeInMillis() > date2.getTimeInMillis())
                    return true;
            return false;
    }
    
    public static boolean lessThan(Calendar date1, Calendar date2)
    {
            if (date1.getTimeInMillis() < date2.getTimeInMillis())
                    return true;
            return false;
    }
    
    /**
     * Positive when date1 is later; e.g. two calendars one day apart give 86400000.
     */
    public static long subtract(Calendar date1, Calendar date2)
    {
            return date1.getTimeInMillis() - date2.getTimeInMillis();
    }
}
