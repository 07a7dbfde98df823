/*
 * Abstract supplier of the pattern strings and the relative-day labels that CPDateTime reads once
 * a subclass is registered through CPDateTime.registerDateTimeFormatter. While none is registered,
 * CPDateTime uses built-in patterns and English labels instead.
 */
package com.lorvotor.controls;

public abstract class CPDateTimeFormatProvider {
    /// Provider of formats for CPDateTime
    public abstract String getSimpleDateFormatString();
    public abstract String getShortMonthAndDateFormatString();
    public abstract String getShortDayMonthAndDateFormatString();
    public abstract String getDayAndDateFormatString();
    public abstract String getTimeOnlyFormatString();
    public abstract String getShortDateFormatString();
    public abstract String getShortDateAndTimeFormatString();
    public abstract String getLongDateFormatString();
    public abstract String getLongDateAndTimeFormatString();
    public abstract String getMonthAndYearFormatString();
    public abstract String getMonthNameFormatString();
    public abstract String getShortMonthNameFormatString();
    public abstract String getDayOfWeekNameFormatString();


    /**
     * The today, yesterday and tomorrow methods return finished labels that are shown as is.
     * getShortMonthNameAndYearString, like the getters above, returns a pattern that is passed to
     * format.
     */
    public abstract String getTodayString();
    public abstract String getYesterdayString();
    public abstract String getTomorrowString();
    public abstract String getShortMonthNameAndYearString();
}
