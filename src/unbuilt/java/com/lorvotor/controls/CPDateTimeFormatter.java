/*
 * Parses date strings, and formats Calendars, for one pattern chosen at construction. The pattern
 * "Edm.DateTime" selects a parser for /Date(ms)/ strings, and a pattern starting with the
 * ISO8601DateParser type prefix selects the ISO 8601 parser. Any other pattern becomes a Joda-Time
 * formatter fixed to UTC and US English. tryParse sends input to the chosen extension or to Joda
 * and returns null on failure; Joda results are copied into a zero-offset Calendar.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CPDateTimeFormatter {

    private String _pattern;
    private DateTimeFormatter _formatter;
    private IDateTimeFormatterExtension _extension;

    public CPDateTimeFormatter(String pattern) {
        _pattern = pattern;
        if (_pattern.equals("Edm.DateTime")) {
            _extension = new EdmDateTimeFormatter();
        }
        else if (_pattern.startsWith(ISO8601DateParser.tYPE_PREFIX)) {
            _extension = new ISO8601DateParserExtension();
        }
        else {
            // Maps pattern tokens for Joda: ddd becomes EEE, so "ddd, MMM dd" turns into "EEE, MMM
            // dd".
            String nativePattern = pattern.replace("ZZZZZ", "Z").replace("ddd", "EEE");
            _formatter = DateTimeFormat.forPattern(nativePattern).withZoneUTC().withLocale(Locale.US);
        }
    }


    public String getPattern(){
        return _pattern;
    }

    public Calendar tryParse(String dateString) {
        if (dateString == null) return null;
        if (_extension != null) {
            // Extensions are always called with dateOnly false, so they keep the time of day.
            return _extension.tryParse(dateString, false);
        }
        DateTime dateTime;
        try {
            dateTime = _formatter.parseDateTime(dateString);
        }
        catch (IllegalArgumentException iae) {
            return null;
        }
        return toCalendar(dateTime);
    }

    private static Calendar toCalendar(DateTime dateTime) {
        // Calendar months count from 0 and Joda months from 1, hence the minus one. Milliseconds
        // are set separately because this set call does not take them.
        Calendar cal = Calendar.getInstance(NativeDateUtility.getZeroOffsetTimeZone());
        cal.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), dateTime.getSecondOfMinute());
        cal.set(Calendar.MILLISECOND, dateTime.getMillisOfSecond());
        return cal;
    }

    public String format(Calendar date) {
        // The formatter's UTC zone decides the printed fields, whatever zone the Calendar used.
        DateTime dt = new DateTime(date.getTimeInMillis());
        return dt.toString(this._formatter);
    }

    static class EdmDateTimeFormatter implements IDateTimeFormatterExtension {

        /**
         * Matches strings such as /Date(1577836800000)/ or /Date(1577836800000+0100)/. Group 1 is
         * signed milliseconds since the epoch; group 2 is an optional offset that is not read.
         */
        private final static Pattern sEdmDateTimeRegex = Pattern.compile("^/Date\\(([-+]?\\d+)([-+]\\d+)?\\)/$");

        @Override
        public Calendar tryParse(String dateString, boolean dateOnly) {
            if (dateString == null) return null;
            Matcher match = sEdmDateTimeRegex.matcher(dateString);
            if (match.matches()) {
                String ux = match.group(1);
                long ts;
                try {
                    ts = Long.parseLong(ux);
                }
                catch (NumberFormatException nfe) {
                    // Digits beyond the long range fail here and give null.
                    return null;
                }
                // TODO: support offset field, group(2)?Should this matter since we're forcing UTC?
                DateTime dt = new DateTime(ts, DateTimeZone.UTC);
                if (dateOnly) dt = dt.withTimeAtStartOfDay();
                return toCalendar(dt);
            }

            return null;
        }
    }

    static class ISO8601DateParserExtension implements IDateTimeFormatterExtension {

        @Override
        public Calendar tryParse(String dateString, boolean dateOnly) {
            Calendar date = (Calendar)(
                ISO8601DateParser.tryParse(dateString, ISO8601ParseReturnType.DATE));
            if (date == null) return null;
            if (dateOnly) {
                // Calendar months are 0-based, so one is added before the date is rebuilt at UTC
                // midnight.
                return NativeDateUtility.createUTCDateForYear(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0.0, 0);
            }
            return date;
        }

    }

    interface IDateTimeFormatterExtension {
        Calendar tryParse(String dateString, boolean dateOnly);
    }
}
