/*
 * Static date and time helpers built on java.util.Calendar: building dates from parts, formatting
 * and parsing through the inherited convertFormatString, moving between UTC and the default zone,
 * and converting to and from seconds, milliseconds and ticks. The field getters and
 * getStringForDate first pass the date through resolveDateTimeToUse, so one instant can be read as
 * UTC or local fields. Months are 1-based here and shifted by one for Calendar's 0-based months.
 * Day-of-week values are 0-based with Sunday as 0. Name lists are built on first use into static
 * fields and then shared.
 */
package com.lorvotor.controls;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class NativeDateUtility extends NativeDateUtilityBase {

    /**
     * resolveDateTimeToUse treats a date as UTC only when its zone ID equals "UTC", which the zone
     * returned here satisfies.
     */
    public static TimeZone getZeroOffsetTimeZone(){
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * Months are 1-based: month 3 sets Calendar.MONTH to 2 (March). Every field from year down to
     * millisecond is overwritten, so nothing remains of the current time that getInstance started
     * from. Because leniency is off, day 31 with month 2 throws once the time is computed instead
     * of rolling into March.
     */
    public static Calendar createUtcDateForMonth(int month, int day, int year, int hour, int minutes){
        Calendar cal = Calendar.getInstance(getZeroOffsetTimeZone());
        cal.setLenient(false); //invalid field values throw an exception once the time is computed
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Unlike the five-argument form, this calendar stays lenient, so out-of-range values roll
     * over: seconds 75 become one minute and 15 seconds.
     */
    public static Calendar createUtcDateForMonth(int month, int day, int year, int hour, int minutes, int seconds){
        Calendar cal = Calendar.getInstance(getZeroOffsetTimeZone());
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, seconds);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Builds the date in the default zone with default leniency, so the fields are local wall
     * time.
     */
    public static Calendar createDateForMonth(int month, int day, int year, int hour, int minutes){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Each list stays null until its getter first runs. After that the same list object goes to
     * every caller, so a change made by one caller is seen by the rest.
     */
    static ArrayList _daysOfWeekLong;
    static ArrayList _daysOfWeekShort;
    static ArrayList _monthShortNames;

    /**
     * The date is first moved into UTC or the default zone. Giving the formatter that calendar
     * makes it print fields in that zone; without it, SimpleDateFormat would use the default zone
     * and UTC output would be shifted.
     */
    public static String getStringForDate(Calendar date, String formatString, boolean isUtcDate)
    {
        date = resolveDateTimeToUse(date, isUtcDate);
        DateFormat dtf = new SimpleDateFormat(convertFormatString(formatString ));
        ((SimpleDateFormat)dtf).setCalendar(date);
        return dtf.format(date.getTime()).toString();
    }

    /**
     * Cloning keeps settings such as leniency. setTimeZone followed by setTime with the same
     * millisecond value recomputes the fields in the new zone while the instant stays the same:
     * 12:00 UTC reads 13:00 in a +1 hour zone.
     */
    public static Calendar convertUTCToLocalTime(Calendar utcDate)
    {
        Calendar newDate = (Calendar)utcDate.clone();
        newDate.setTimeZone(TimeZone.getDefault());
        newDate.setTime(new Date(utcDate.getTime().getTime()));
        return newDate;
    }

    public static Calendar convertLocalTimeToUTC(Calendar local)
    {
        Calendar newDate = (Calendar)local.clone();
        newDate.setTimeZone(getZeroOffsetTimeZone());
        newDate.setTime(new Date(local.getTime().getTime()));
        return newDate;
    }


    public static Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * Starts from the current time and moves the instant, crossing day boundaries as needed: 22:00
     * plus 3 gives 01:00 the next day. Negative values move back.
     */
    public static Calendar addHours(int hoursToAdd)
    {
        Calendar updatedDate = Calendar.getInstance();
        updatedDate.add(Calendar.HOUR_OF_DAY, hoursToAdd);
        return updatedDate;
    }

    /**
     * Text is parsed as UTC, so a string without a zone is read as UTC wall time. The
     * ParsePosition form returns null on failure instead of throwing, and text left over after the
     * pattern matches is ignored.
     */
    public static Calendar parseString(String dateString, String formatString)
    {
        if (dateString == null)
            return null;

        TimeZone tz = getZeroOffsetTimeZone();
        Calendar date = Calendar.getInstance(tz);
        SimpleDateFormat sdf = new SimpleDateFormat(convertFormatString(formatString));
        sdf.setTimeZone(tz);
        Date parsedDate = sdf.parse(dateString, new ParsePosition(0));
        if (parsedDate == null)
        {
            return null;
        }
        date.setTime(parsedDate);
        return date;
    }


    public static boolean dateIsNull(Calendar date)
    {
        return date == null;
    }

    /**
     * Only the seconds default to 0. The clone in addToUTCDate keeps the input's own zone,
     * whatever it is.
     */
    public static Calendar addToDate(Calendar date, int year, int month, int day, int hours, int minutes)
    {
        return addToUTCDate(date, year, month, day, hours, minutes, 0);
    }

    /**
     * Works on a clone, so the input is not changed. The order of the adds matters at month ends:
     * Jan 30 2023 plus one month clamps to Feb 28, then plus one day gives Mar 1, whereas adding
     * the day first would end on Feb 28.
     */
    public static Calendar addToUTCDate(Calendar date, int year, int month, int day, int hours, int minutes, int seconds)
    {
        Calendar newDate = (Calendar)date.clone();
        newDate.add(Calendar.YEAR, year);
        newDate.add(Calendar.MONTH, month);
        newDate.add(Calendar.DATE, day);
        newDate.add(Calendar.HOUR_OF_DAY, hours);
        newDate.add(Calendar.MINUTE, minutes);
        newDate.add(Calendar.SECOND, seconds);

        return newDate;
    }


    /**
     * Only the exact ID "UTC" counts as UTC, so zones such as "GMT" are treated as local. When
     * asUtc is false, a date in some third zone is returned unchanged and read in that zone. No
     * conversion is needed when the zone already matches, and then the same object is returned.
     */
    private static Calendar resolveDateTimeToUse(Calendar date, boolean asUtc) {
        boolean isUtcDate = "UTC".equals(date.getTimeZone().getID());
        if (asUtc) {
            if (isUtcDate)
                return date;
            else
                return convertLocalTimeToUTC(date);
        } else {
            if (isUtcDate)
                return convertUTCToLocalTime(date);
            else
                return date;
        }
    }


    /**
     * Each of these getters reads the field after resolving the date to UTC or local, so the
     * result depends on asUtc and not on the zone the Calendar carries.
     */
    public static int getHourForDate(Calendar date, boolean asUtc)
    {
        date = resolveDateTimeToUse(date, asUtc);
        return date.get(Calendar.HOUR_OF_DAY);
    }


    public static int getMinuteForDate(Calendar date, boolean asUtc)
    {
        date = resolveDateTimeToUse(date, asUtc);
        return date.get(Calendar.MINUTE);
    }


    public static int getSecondForDate(Calendar date, boolean asUtc)
    {
        date = resolveDateTimeToUse(date, asUtc);
        return date.get(Calendar.SECOND);
    }

    public static int getMillisecondForDate(Calendar date, boolean asUtc)
    {
        date = resolveDateTimeToUse(date, asUtc);
        return date.get(Calendar.MILLISECOND);
    }

    public static int getDayForDate(Calendar date, boolean asUtc)
    {
        date = resolveDateTimeToUse(date, asUtc);
        return date.get(Calendar.DATE);
    }


    /**
     * Calendar numbers January as 0; adding 1 gives 1 through 12.
     */
    public static int getMonthForDate(Calendar date, boolean asUtc)
    {
        date = resolveDateTimeToUse(date, asUtc);
        return date.get(Calendar.MONTH) + 1;//Zero based, but we're using non-zero based
    }


    public static int getYearForDate(Calendar date, boolean asUtc)
    {
        date = resolveDateTimeToUse(date, asUtc);
        return date.get(Calendar.YEAR);
    }

    /**
     * Integer division truncates: 1,999 ms gives 1 second.
     */
    public static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Milliseconds since the epoch, the same value getCurrentTime and currentTimeMilliseconds
     * return.
     */
    public static long getCurrentTimeInNativeTimeSpan() { return System.currentTimeMillis(); }

    public static long getCurrentTime(){
        return System.currentTimeMillis();
    }

    /**
     * startTime must come from the same millisecond clock, for example getCurrentTime.
     */
    public static long getElapsedMilliseconds(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Seconds become milliseconds by multiplying by 1000; values beyond Long.MAX_VALUE / 1000
     * overflow. The Calendar is in the default zone.
     */
    public static Calendar convertTimeInSecondsToDate(long timeInSeconds)
    {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeInSeconds * 1000);
        return date;
    }


    public static Calendar convertTimeInSecondsToUTCDate(long timeInSeconds)
    {
        Calendar date = Calendar.getInstance(getZeroOffsetTimeZone());
        date.setTimeInMillis(timeInSeconds * 1000);
        return date;
    }

    /**
     * Division truncates toward zero, so -1,500 ms before the epoch gives -1 second rather than
     * -2.
     */
    public static long convertDateToTimeInSeconds(Calendar date)
    {
        return date.getTimeInMillis() / 1000;
    }

    /**
     * Subtracting DateUtility.ticksTo1970 makes the ticks count from the Unix epoch. Dividing by
     * 10,000 makes one millisecond equal 10,000 ticks, so ticksTo1970 + 25,000 gives 2 ms and the
     * remaining 5,000 are dropped.
     */
    public static Calendar convertTimeInTicksToDate(long ticks) {
        long refTime =  DateUtility.ticksTo1970;
        ticks = ticks - refTime;
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(ticks / 10000);
        return date;
    }

    /**
     * The inverse of convertTimeInTicksToDate: 1 ms becomes 10,000 ticks plus the epoch offset. A
     * round trip keeps only whole milliseconds.
     */
    static public long getTicksForDate(Calendar date) {
        long tickCount = date.getTimeInMillis() * 10000;
        tickCount += DateUtility.ticksTo1970;
        return tickCount;
    }

    public static Calendar convertTimeInTicksToUTCDate(long ticks)
    {
        long refTime =  DateUtility.ticksTo1970;
        ticks = ticks - refTime;
        Calendar date = Calendar.getInstance(getZeroOffsetTimeZone());
        date.setTimeInMillis(ticks / 10000);
        return date;
    }


    /**
     * The GregorianCalendar uses the default zone. getActualMaximum allows for leap years, so
     * month 2 of 2024 gives 29 days. Start and end day-of-week are 0-based with Sunday as 0.
     */
    public static CPMonthInfo resolveMonthInfo(int month, int year)
    {
        CPMonthInfo info = new CPMonthInfo();
        Calendar firstDay = new GregorianCalendar(year, month - 1, 1);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");

        info.numberOfDays = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH);
        info.month = month;
        info.year = year;


        info.startDayOfWeek = firstDay.get(Calendar.DAY_OF_WEEK) - 1;

        Calendar lastDay = new GregorianCalendar(year, month - 1, info.numberOfDays);
        info.endDayOfWeek = lastDay.get(Calendar.DAY_OF_WEEK) - 1;
        return info;
    }


    /**
     * getWeekdays puts Sunday at index 1 to match Calendar.SUNDAY and leaves index 0 unused, so
     * the loop starts at 1 and yields seven names, Sunday first. The names are in the default
     * locale at the first call and are kept from then on.
     */
    public static ArrayList getDaysOfWeekNames() {
        if (_daysOfWeekLong == null) {
            _daysOfWeekLong = new ArrayList();
            String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
            for (int i = 1; i < weekdays.length; i++) {
                _daysOfWeekLong.add(weekdays[i]);
            }
        }
        return _daysOfWeekLong;
    }

    public static ArrayList getDaysOfWeekShortNames() {
        if (_daysOfWeekShort == null) {
            _daysOfWeekShort = new ArrayList();
            String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
            for (int i = 1; i < weekdays.length; i++) {
                _daysOfWeekShort.add(weekdays[i]);
            }
        }
        return _daysOfWeekShort;
    }

    /**
     * Copies every entry of getShortMonths from index 0 (January), so list indexes match
     * Calendar.MONTH. This includes the extra slot the array keeps for Calendar.UNDECIMBER.
     */
    public static ArrayList getMonthShortNames()
    {
        if (_monthShortNames == null)
        {
            _monthShortNames = new ArrayList();
            String[] months = DateFormatSymbols.getInstance().getShortMonths();
            for (int i = 0; i < months.length; i++)
            {
                _monthShortNames.add(months[i]);
            }
        }
        return _monthShortNames;
    }

    /**
     * Calendar gives Sunday as 1 and Saturday as 7; subtracting 1 gives 0 to 6. The field is read
     * in the date's own zone.
     */
    public static int getDayOfWeek(Calendar date) {
        return date.get(Calendar.DAY_OF_WEEK) - 1; //zero-based, Sunday is 0
    }

    public static int getDayOfWeekLocal(Calendar date){
        return getDayOfWeek(date);
    }

    /**
     * Returns null instead of throwing when the non-lenient calendar rejects a field. set only
     * stores values, so validation happens inside the try. The fraction is in seconds and is
     * truncated to milliseconds: 0.1234 gives 123 ms, while 1.0 gives 1000 ms and therefore null.
     */
    public static Calendar createUTCDateForYear(int year, int month, int day, int hour, int minute, int second, double fraction, int timeZoneOffsetInSeconds){
        Calendar cal = Calendar.getInstance(getZeroOffsetTimeZone());
        cal.setLenient(false); //invalid field values throw an exception once the time is computed
        cal.set(year,month - 1,day,hour,minute,second);
        cal.set(Calendar.MILLISECOND, (int)(fraction * 1000));//fraction or milliseconds
        try {
            // Subtracting the offset turns local wall time into UTC: 10:00 at +3600 s gives 09:00 UTC.
            // A non-zero add already computes the calendar, so it can throw here too.
            cal.add(Calendar.SECOND,-(timeZoneOffsetInSeconds));
            cal.getTimeInMillis(); //to check if above settings of date throws exception
        }catch (Exception e){
            return null;
        }
        return cal;
    }

    /**
     * Returns the Calendar constant for the default locale, for example Calendar.SUNDAY = 1. This
     * is 1-based, unlike getDayOfWeek.
     */
    public static int getFirstDayOfWeek(){
        Calendar cal = Calendar.getInstance();
        return cal.getFirstDayOfWeek();
    }

    public static int getMinDaysInFirstWeek() {
        Calendar cal = Calendar.getInstance();
        return cal.getMinimalDaysInFirstWeek();
    }

    public static Calendar utcNow(){
        return Calendar.getInstance(getZeroOffsetTimeZone());
    }

    public static long toUnixTimeSeconds(Calendar from) {
        return from.getTimeInMillis()/1000;
    }

    public static long toUnixTimeMillis(Calendar dt) {
        return dt.getTimeInMillis();
    }

    /**
     * The year, month and day are read in UTC, so late in the evening in a zone behind UTC the
     * result is already tomorrow's date, at 00:00 UTC.
     */
    public static Calendar utcToday()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(getZeroOffsetTimeZone());

        Calendar _todayUtc = createUTCDateForYear(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), 0, 0, 0, 0, 0);
        return _todayUtc;
    }

    public static long currentTimeMilliseconds()
    {
        return System.currentTimeMillis();
    }

    /**
     * Uses the default locale's symbols: index 0 is the AM string and index 1 the PM string.
     */
    public static String aMDesignator(){
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] amPmStrings = symbols.getAmPmStrings();
        return amPmStrings[0];
    }

    public static String pMDesignator(){
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] amPmStrings = symbols.getAmPmStrings();
        return amPmStrings[1];
    }

    /**
     * Only a short time pattern that begins with "a" returns false. "h:mm a" returns true, and so
     * does a pattern such as "HH:mm" that has no designator at all.
     */
    public static boolean isDesignatorAfterTime(){
        SimpleDateFormat dateFormat = (SimpleDateFormat)SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
        String timePattern = dateFormat.toPattern();
        if(timePattern.startsWith("a"))
            return false;
        return true;
    }


    /**
     * Two nulls are equal, and a single null is not. Otherwise the dates are equal when YEAR and
     * DAY_OF_YEAR match, each read in its own calendar's zone with the time of day ignored. So
     * 23:30 UTC and 00:30 the next day in a +1 hour zone count as different dates.
     */
    public static boolean areDatesEqual(Calendar date1, Calendar date2) {
        boolean result = false;
        if ((date1 == null) != (date2 == null)) {
            return false;
        } else if( date1 == null) {
            return true;
        } else {
            result = date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                    date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR);
        }
        return result;
    }
}
