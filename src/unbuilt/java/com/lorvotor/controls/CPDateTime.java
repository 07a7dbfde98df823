/*
 * Wraps a Calendar together with a flag that says whether its fields are read as UTC or as local
 * time, and sends every read, conversion and arithmetic step through NativeDateUtility with that
 * flag. Static factories build instances from fields, seconds, ticks, strings or existing
 * Calendars. The conversion and add methods reassign the wrapped Calendar in place, while the
 * clone methods return new wrappers. Display methods build text from patterns given by a provider
 * kept in a static field shared by all instances, or from built-in patterns when none is set. They
 * choose relative labels such as today or yesterday by comparing calendar days with the current
 * local date.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class CPDateTime
{
    /**
     * Weekday numbers with Sunday as 0; addDays and getFirstDayOfWeekDate compare them with
     * NativeDateUtility.getDayOfWeek results and step through them modulo 7.
     */
    public static int sunday = 0;
    public static int monday = 1;
    public static int tuesday = 2;
    public static int wednesday = 3;
    public static int thursday = 4;
    public static int friday = 5;
    public static int saturday = 6;

    /**
     * Stores the provider in the static field, so it applies to every instance and to every later
     * format call; passing null brings back the built-in patterns and English labels.
     */
    public static void registerDateTimeFormatter(CPDateTimeFormatProvider formatter)
    {
        _formatter = formatter;
    }

    public static CPDateTimeFormatProvider getFormatProvider() {
        return _formatter;
    }

    static CPDateTimeFormatProvider _formatter;

    /**
     * Private, so instances come only from the factories and clone methods, each of which sets the
     * UTC flag together with the Calendar.
     */
    private CPDateTime(Calendar date, boolean isUTC)
    {
        _date = date;
        _isUTC = isUTC;
    }

    /**
     * _date is reassigned by the conversion, truncation and add methods. _isUTC picks the zone
     * NativeDateUtility reads fields in, so both must change together.
     */
    Calendar _date;
    boolean _isUTC;

    /**
     * Month comes before day and year; the time is midnight, local time.
     */
    public static CPDateTime create(int month, int day, int year)
    {
        return create(month, day, year, 0, 0);
    }

    public static CPDateTime create(int month, int day, int year, int hour, int minute)
    {
        return new CPDateTime(NativeDateUtility.createDateForMonth(month, day, year, hour, minute), false);
    }

    public static CPDateTime createUTC(int month, int day, int year)
    {
        return createUTC(month, day, year, 0, 0);
    }

    /**
     * The fields are taken as UTC values and the instance is flagged UTC, so the getters read them
     * in UTC.
     */
    public static CPDateTime createUTC(int month, int day, int year, int hour, int minute)
    {
        return new CPDateTime(NativeDateUtility.createUtcDateForMonth(month, day, year, hour, minute), true);
    }

    public static CPDateTime createFromLocalSeconds(long timeInSeconds)
    {
        // Zero means no value and yields null, matching convertToTimeInSeconds, which turns null
        // back into 0; callers must check for null.
        if (timeInSeconds == 0) return null;

        return new CPDateTime(NativeDateUtility.convertTimeInSecondsToDate(timeInSeconds), false);
    }

    public static CPDateTime createFromUTCSeconds(long timeInSeconds)
    {
        if (timeInSeconds == 0) return null;

        return new CPDateTime(NativeDateUtility.convertTimeInSecondsToUTCDate(timeInSeconds), true);
    }

    public static CPDateTime createFromLocalTicks(long ticks)
    {
        // A tick count of zero likewise yields null.
        if (ticks == 0) return null;

        return new CPDateTime(NativeDateUtility.convertTimeInTicksToDate(ticks), false);
    }

    public static CPDateTime createFromUTCTicks(long ticks)
    {
        if (ticks == 0) return null;

        return new CPDateTime(NativeDateUtility.convertTimeInTicksToUTCDate(ticks), true);
    }

    public static CPDateTime createFromLocalTimeString(String val, String format)
    {
        Calendar date = NativeDateUtility.parseString(val, format);

        // The parsed fields are read as UTC and reused as local fields, so the wall-clock reading
        // of the text is kept rather than its instant. Seconds and milliseconds are dropped: a
        // parsed 10:30:45 becomes 10:30 local.
        date = NativeDateUtility.createDateForMonth(
                NativeDateUtility.getMonthForDate(date, true),
                NativeDateUtility.getDayForDate(date, true),
                NativeDateUtility.getYearForDate(date, true),
                NativeDateUtility.getHourForDate(date, true),
                NativeDateUtility.getMinuteForDate(date, true));

        return new CPDateTime(date, false);
    }

    public static CPDateTime createFromUTCTimeString(String val, String format)
    {
        // Unlike the local variant, the parsed Calendar is wrapped as it is, keeping its seconds
        // and milliseconds.
        Calendar date = NativeDateUtility.parseString(val, format);

        return new CPDateTime(date, true);
    }

    public static CPDateTime now()
    {
        return new CPDateTime(NativeDateUtility.now(), false);
    }

    public static CPDateTime nowUTC()
    {
        // Starts from local now and converts in place, so the result is the same instant flagged
        // as UTC.
        CPDateTime cpDate = new CPDateTime(NativeDateUtility.now(), false);

        cpDate.convertToUTC();

        return cpDate;
    }

    public Calendar getRawDate()
    {
        // Returns the wrapped Calendar itself, so changes made through it show up in this
        // instance.
        return _date;
    }

    /**
     * Each field getter passes _isUTC, so the same Calendar reads as UTC or local fields; the
     * ticks and seconds getters below pass no flag.
     */
    public int getMonth()
    {
        return NativeDateUtility.getMonthForDate(_date, _isUTC);
    }

    public int getYear() {
        return NativeDateUtility.getYearForDate(_date, _isUTC);
    }

    public int getDay()
    {
        return NativeDateUtility.getDayForDate(_date, _isUTC);
    }

    public int getHour()
    {
        return NativeDateUtility.getHourForDate(_date, _isUTC);
    }

    public int getMinute()
    {
        return NativeDateUtility.getMinuteForDate(_date, _isUTC);
    }

    public int getMilliseconds()
    {
        return NativeDateUtility.getMillisecondForDate(_date, _isUTC);
    }

    public long getTicks()
    {
        return NativeDateUtility.getTicksForDate(_date);
    }

    public long getTimeInSeconds()
    {
        return NativeDateUtility.convertDateToTimeInSeconds(_date);
    }

    /**
     * NativeDateUtility applies the pattern in the zone chosen by _isUTC; the named getters below
     * pass either the registered provider's pattern or a built-in fallback.
     */
    public String format(String formatString) {

        return NativeDateUtility.getStringForDate(_date, formatString, _isUTC);
    }

    /**
     * Provider patterns are used as returned. The fallbacks of this getter and the next two keep
     * their case, while the later fallbacks are upper-cased, so MMMM gives JANUARY.
     */
    public String getSimpleDateString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getSimpleDateFormatString());
        }

        return format("MMM dd, yyyy");
    }

    public String getShortMonthAndDateString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getShortMonthAndDateFormatString());
        }

        return format("MMM dd");
    }

    public String getShortDayMonthAndDateString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getShortDayMonthAndDateFormatString());
        }

        return format("ddd, MMM dd");
    }

    public String getTimeOnlyString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getTimeOnlyFormatString());           
        }

        return format("h:mm a").toUpperCase();
    }

    public String getShortDate()
    {
        if (_formatter != null)
        {
            return format(_formatter.getShortDateFormatString());
        }

        return format("MM/dd").toUpperCase();
    }

    public String getLongDate()
    {
        if (_formatter != null)
        {
            return format(_formatter.getLongDateFormatString());
        }

        return format("MM/dd/yyyy").toUpperCase();
    }

    public String getShortDateAndTime()
    {
        if (_formatter != null)
        {
            return format(_formatter.getShortDateAndTimeFormatString());
        }

        return format("MM/dd h:mm a").toUpperCase();
    }

    public String getLongDateAndTime()
    {
        if (_formatter != null)
        {
            return format(_formatter.getLongDateAndTimeFormatString());
        }

        return format("MM/dd/yyyy h:mm a").toUpperCase();
    }

    public String getMonthAndYearString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getMonthAndYearFormatString());
        }

        return format("MMMM yyyy").toUpperCase();
    }

    public String getMonthNameString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getMonthNameFormatString());
        }

        return format("MMMM").toUpperCase();
    }

    public String getShortMonthNameString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getShortMonthNameFormatString());
        }

        return format("MMM").toUpperCase();
    }

    public String getShortMonthNameAndYearString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getShortMonthNameAndYearString());
        }

        return format("MMM yyyy").toUpperCase();
    }

    public String getDayOfWeekNameString()
    {
        if (_formatter != null)
        {
            return format(_formatter.getDayOfWeekNameFormatString());
        }

        return format("dddd").toUpperCase();
    }

    public String getRFC3339String()
    {
        // The Z is quoted in the pattern, so it is written whatever _isUTC is, while the fields
        // come out in this instance's own zone.
        String str = format(getRFC3339FormatString());

        return str;
    }

    public boolean getIsUTC()
    {
        return _isUTC;
    }

    public boolean getIsLocal()
    {
        return !_isUTC;
    }

    public void convertToLocal()
    {
        // Does nothing when already local, so a second call changes nothing more.
        if (_isUTC)
        {
            _date = NativeDateUtility.convertUTCToLocalTime(_date);
            _isUTC = false;
        }
    }

    /**
     * Rebuilds a Calendar from the year, month, day, hour and minute read in the given zone, so
     * seconds and milliseconds are dropped.
     */
    private static Calendar cloneDateTime(Calendar value, boolean isUtc) {
        int year = NativeDateUtility.getYearForDate(value, isUtc);
        int month = NativeDateUtility.getMonthForDate(value, isUtc);
        int day = NativeDateUtility.getDayForDate(value, isUtc);
        int hour = NativeDateUtility.getHourForDate(value, isUtc);
        int minute = NativeDateUtility.getMinuteForDate(value, isUtc);
        if (isUtc) {
            return NativeDateUtility.createUtcDateForMonth(month, day, year, hour, minute);
        }
        return NativeDateUtility.createDateForMonth(month, day, year, hour, minute);
    }

    /**
     * Null maps to null; otherwise the wrapped Calendar itself is returned, not a copy.
     */
    public static Calendar toNullableDateTime(CPDateTime value) {
        if (value == null) return null;
        return value.getRawDate();
    }

    public static CPDateTime createFromNullableDateTime(Calendar value, boolean isUtc, boolean clone) {
        // NativeNullableUtility decides what counts as null and unwraps the Calendar before it is
        // wrapped here.
        if (NativeNullableUtility.isNullDateTime(value)) return null;
        Calendar raw = NativeNullableUtility.unwrapDateTime(value);
        return CPDateTime.createFromDateTime(raw, isUtc, clone);
    }

    public static CPDateTime createFromDateTime(Calendar value, boolean isUtc, boolean clone) {
        // Without clone, the instance wraps the caller's Calendar reference; with clone, it gets
        // one rebuilt from fields, losing seconds and milliseconds.
        if (clone) {
            value = cloneDateTime(value, isUtc);
        }
        return new CPDateTime(value, isUtc);
    }

    public static long convertToTimeInSeconds(CPDateTime value) {
        if (value == null) {
            // Null maps to 0, the value that createFromLocalSeconds and createFromUTCSeconds turn
            // back into null.
            return 0L;
        }
        return NativeDateUtility.convertDateToTimeInSeconds(value.getRawDate());
    }

    public static CPDateTime ensureMidnightUTC(CPDateTime date, boolean clone)
    {
        // With clone, the argument is left alone and a new value is returned; without it, the
        // argument itself is converted and truncated. Null passes through either way.
        if ( clone ) {
            return cloneAsMidnightUTC(date);
        } else {
            if ( date != null ) {
                // Converting before truncating keeps the UTC calendar day: local 23:30 on 5
                // January at UTC-5 becomes 04:30 UTC on 6 January, then midnight UTC on 6 January.
                if (!date.getIsUTC()) date.convertToUTC();
                date.convertToMidnight();
            }
            return date;
        }
    }

    public static CPDateTime cloneAsMidnightUTC(CPDateTime date) {
        if (date == null) return null;

        // d is a separate wrapper, so the conversions below reassign d's _date and _isUTC, not
        // those of date.
        CPDateTime d = null;

        if ( date.getIsUTC() ) {
            d = new CPDateTime(date.getRawDate(), true);
            d.convertToMidnight();
        }
        else {
            d = new CPDateTime(date.getRawDate(), false);
            d.convertToUTC();
            d.convertToMidnight();
        }

        return d;
    }

    public CPDateTime cloneAsLocal()
    {
        // A new wrapper around the same Calendar reference; the conversion reassigns the copy's
        // fields and leaves this instance's flag as it was.
        CPDateTime dt = new CPDateTime(_date, _isUTC);
        dt.convertToLocal();

        return dt;
    }

    public CPDateTime cloneAsUTC()
    {
        CPDateTime dt = new CPDateTime(_date, _isUTC);
        dt.convertToUTC();

        return dt;
    }

    public void convertToUTC()
    {
        if (!_isUTC)
        {
            _date = NativeDateUtility.convertLocalTimeToUTC(_date);
            _isUTC = true;
        }
    }

    public void convertToMidnight()
    {
        // Keeps the day as read in the current zone and resets the time to 00:00 in that same
        // zone.
        if (_isUTC) {
            _date = NativeDateUtility.createUtcDateForMonth(getMonth(), getDay(), getYear(), 0, 0);
        }
        else {
            _date = NativeDateUtility.createDateForMonth(getMonth(), getDay(), getYear(), 0, 0);
        }
    }

    /**
     * With excludeWeekends, days counts business days. Each full five-day week adds two weekend
     * days, and the remainder is walked day by day from the start weekday, adding one for each
     * Saturday or Sunday passed. From a Friday, 7 gives weeks 1 and remainder 2. The walk passes
     * Saturday and Sunday (2 extra), then Monday and Tuesday, so totalDays = 7 + 2 + 2 = 11,
     * landing on a Tuesday.
     */
    public void addDays(int days, boolean excludeWeekends)
    {
        if (excludeWeekends)
        {
            int sign = days < 0 ? -1 : 1;
            int absDays = Math.abs(days);
            int[] excludeDays = new int[]{sunday, saturday};
            int exclusionCount = excludeDays.length;
            // TODO: this logic assumes we would always exclude two days - make an algorithm that is generic enough to
            // be driven by the full collection of excluded days
            int businessWeek = 7 - exclusionCount;
            int weeks = absDays / businessWeek;
            int extraDays = absDays % businessWeek;
            int additionalDays = 0;
            int checkDay = NativeDateUtility.getDayOfWeek(getRawDate());
            int i = 0;
            // step day by day over the remainder, counting excluded days as extra
            while (i < extraDays)
            {
                // Adding 7 before the modulo keeps the value in 0..6 when stepping back from
                // Sunday: (0 - 1 + 7) % 7 = 6.
                checkDay = (checkDay + sign + 7) % 7;
                if (ArrayUtility.arrayContains(checkDay, excludeDays) != -1)
                {
                    additionalDays++;
                    // Leaves i unchanged, so a skipped weekend day uses up none of the remainder.
                    continue;
                }
                i++;
            }

            // additionalDays switches from positive to negative automatically
            int totalDays = (absDays + (weeks * excludeDays.length) + additionalDays) * sign;

            add(0, 0, totalDays, 0, 0);
        }
        else
            add(0, 0, days, 0, 0);
    }

    public void add(int years, int months, int days, int hours, int minutes)
    {
        // Seconds are passed as 0, so only the listed units are added.
        if (_isUTC) {
            this._date = NativeDateUtility.addToUTCDate(_date, years, months, days, hours, minutes, 0);
        }
        else {
            this._date = NativeDateUtility.addToDate(_date, years, months, days, hours, minutes);
        }
    }

    public boolean getIsCurrentYear()
    {
        // Compares this instance's year, read in its own zone, with the current local year.
        return getYear() == NativeDateUtility.getYearForDate(NativeDateUtility.now(), false);
    }

    /**
     * With 1-based months, 3 gives 5 / 3 = 1, 4 gives 2 and 12 gives 14 / 3 = 4; integer division
     * does the floor.
     */
    public int getQuarter() {
        // floor( (n + 2) / 3 )
        return (getMonth() + 2) / 3;
    }

    /**
     * Gives the first month of a quarter: quarter 3 gives 2 * 3 + 1 = 7.
     */
    public static int resolveFirstMonthForQuarter(int quarter)
    {
        return ((quarter - 1) * 3) + 1;
    }

    public boolean getIsToday()
    {
        // Matches at day level against local now, with each side reading its own fields in its own
        // zone, so a UTC instance is judged by its UTC date.
        return (compareDate(CPDateTime.now()) == 0);
    }

    public boolean getIsYesterday()
    {
        // Yesterday and tomorrow are built from local now by adding one day either way, then
        // compared at day level only.
        CPDateTime yesterday = CPDateTime.now();
        yesterday.add(0, 0, -1, 0, 0);

        return (compareDate(yesterday) == 0);
    }

    public boolean getIsTomorrow()
    {
        CPDateTime tomorrow = CPDateTime.now();
        tomorrow.add(0, 0, 1, 0, 0);

        return (compareDate(tomorrow) == 0);
    }

    /**
     * Orders by year, then month, then day, ignoring the time of day, and returns -1, 0 or 1. It
     * dereferences date, so date must not be null.
     */
    public int compareDate(CPDateTime date)
    {
        int cy = getYear();
        int oy = date.getYear();
        int cm = getMonth();
        int om = date.getMonth();
        int cd = getDay();
        int od = date.getDay();

        if (cy == oy && cm == om && cd == od)
            return 0;
        else
        {
            if (cy != oy)
                return cy < oy ? -1 : 1;
            else
            {
                if (cm != om)
                    return cm < om ? -1 : 1;
                else
                {
                    if (cd != od)
                        return cd < od ? -1 : 1;
                    else
                        return 0;
                }
            }
        }
    }

    /**
     * No zone suffix, so the text carries no offset.
     */
    public static String getISO8601BasicFormatString()
    {
        return "yyyy-MM-dd'T'HH:mm:ss";
    }

    public static String getRFC3339FormatString()
    {
        return "yyyy-MM-dd'T'HH:mm:ss'Z'";
    }

    public static String getRFC3339FormatStringWithTimezone() {
        return "yyyy-MM-dd'T'HH:mm:ssK";
    }

    public static String getRFC3339FormatStringWithtMilliseconds()
    {
        return "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    }

    /**
     * Appends one S per digit, so 3 gives ss.SSS'Z'. A count of 0 or less leaves the dot directly
     * before the quoted Z.
     */
    public static String getRFC3339FormatStringWithtMillisecondsDigits(int digits)
    {
        String millisecondsDigits = "";
        for(int i=0; i<digits; i++) {
            millisecondsDigits += "S";
        }
        return "yyyy-MM-dd'T'HH:mm:ss." + millisecondsDigits +"'Z'";
    }

    public static CPDateTime getFirstDayOfWeekDate(CPDateTime date, int firstDayOfWeek)
    {
        // A local input is replaced by UTC midnight built from its local fields, dropping its
        // time, while a UTC input keeps its time of day. The result is always a separate wrapper
        // from the argument.
        if (!date.getIsUTC()) {
            date = createUTC(date.getMonth(), date.getDay(), date.getYear(), 0, 0);
        }
        int dow = NativeDateUtility.getDayOfWeek(date.getRawDate());
        if (dow == firstDayOfWeek) {
            return date.clone();
        }
        // number of days to step back to reach the first day of the week
        int delta = firstDayOfWeek < dow ? dow - firstDayOfWeek : 7 - firstDayOfWeek + dow;
        CPDateTime clone = date.clone();
        clone.add(0, 0, delta * -1, 0, 0);
        return clone;
    }

    public boolean isPastDue()
    {
        // Compares instants: the raw Calendar's seconds against midnight UTC of today's local
        // date, so a due date at or after that midnight is not past due. _isUTC is not consulted.
        Calendar date = getRawDate();
        Calendar midnightUTCDate = DateUtility.getMidnightUTCVersionOfLocalDate(NativeDateUtility.now());
        long todayAtMidnight = NativeDateUtility.convertDateToTimeInSeconds(midnightUTCDate);
        long dueDateInUtcSeconds = NativeDateUtility.convertDateToTimeInSeconds(date);
        return todayAtMidnight > dueDateInUtcSeconds;
    }

    @Override
    public CPDateTime clone()
    {
        // Rebuilds from fields read in the current zone, so seconds and milliseconds are dropped.
        Calendar newDate = getRawDate();
        if (_isUTC) {
            newDate = NativeDateUtility.createUtcDateForMonth(getMonth(), getDay(), getYear(), getHour(), getMinute(), 0);
        }
        else {
            newDate = NativeDateUtility.createDateForMonth(getMonth(), getDay(), getYear(), getHour(), getMinute());
        }
        return new CPDateTime(newDate, _isUTC);
    }

    public static boolean isSameAs(CPDateTime x, CPDateTime y) {
        // Two nulls count as the same; a single null does not, through isSameDay.
        if (x == null && y == null) {
            return true;
        }
        return CPDateTime.isSameDay(x, y);
    }

    /**
     * Compares only the date fields, each read in its own instance's zone; the time of day is
     * ignored.
     */
    public static boolean isSameDay(CPDateTime x, CPDateTime y) {
        if (x == null || y == null) return false;
        if (x.getYear() != y.getYear()) return false;
        if (x.getMonth() != y.getMonth()) return false;
        if (x.getDay() != y.getDay()) return false;
        return true;
    }

    /**
     * Passes getSimpleDateString as the fallback, used only when neither time nor day is wanted
     * and the date is not today, yesterday or tomorrow.
     */
    public String getDisplayDate(boolean includeTime, boolean getDay) {
        return getDisplayDate(includeTime, false, getDay, getSimpleDateString());
    }

    /**
     * Like getDisplayDate(false, false), but falls back to the short month-and-date form.
     */
    public String getSimpleDateStringWithSimpleDayNames() {
        return getDisplayDate(false, false, false, getShortMonthAndDateString());
    }

    /**
     * Relative labels come first, in the order today, yesterday, tomorrow; hideToday drops the
     * today label only when a time is shown. Other dates use the day-name form when getDay is set,
     * switching to the simple date with year for other years. Without getDay, they use the short
     * or long numeric form by year when a time is wanted, or simpleDateString when it is not.
     */
    private String getDisplayDate(boolean includeTime, boolean hideToday, boolean getDay, String simpleDateString) {

        String displayDate = null;

        if (getIsToday()) {
            if (includeTime) {
                displayDate = hideToday ? getTimeOnlyString() : getTodayString() + " " + getTimeOnlyString();
            } else {
                displayDate = getTodayString();
            }
        } else if (getIsYesterday()) {
            if (includeTime) {
                displayDate = getYesterdayString() + " " + getTimeOnlyString();
            } else {
                displayDate = getYesterdayString();
            }
        } else if (getIsTomorrow()) {
            if (includeTime) {
                displayDate = getTomorrowString() + " " + getTimeOnlyString();
            } else {
                displayDate = getTomorrowString();
            }
        } else {
            if (getDay) {
                if (!getIsCurrentYear()) {
                    if (includeTime) {
                        displayDate = getSimpleDateString() + " " + getTimeOnlyString();
                    } else {
                        displayDate = getSimpleDateString();
                    }
                } else {
                    if (includeTime) {
                        displayDate = getShortDayMonthAndDateString() + " " + getTimeOnlyString();
                    } else {
                        displayDate = getShortDayMonthAndDateString();
                    }
                }
            } else {
                if (includeTime) {
                    if (getIsCurrentYear()) {
                        displayDate = getShortDateAndTime();
                    } else {
                        displayDate = getLongDateAndTime();
                    }
                } else {
                    displayDate = simpleDateString;
                }
            }
        }

        return displayDate;
    }

    public String getDisplayDate(boolean includeTime) {
        return getDisplayDate(includeTime, false);
    }

    /**
     * Always includes the time, with the simple date as the fallback.
     */
    public String getDisplayDateWithTime(boolean hideToday) {
        return getDisplayDate(true, hideToday, false, getSimpleDateString());
    }

    public String getDisplayDateWithDay(boolean includeTime, boolean isShortDate) {
        // The day-name form is used unless the date falls in another year and a short date was not
        // asked for.
        if (!isShortDate && CPDateTime.now().getYear() != getYear())
            return getDisplayDate(includeTime, false);
        else
            return getDisplayDate(includeTime, true);
    }

    /**
     * Today shows only the time and yesterday only its label. Tomorrow gets no label and falls
     * through to the numeric date, short within the current year and long otherwise.
     */
    public String getDisplayDateOrTime() {
        String displayDate = "";

        if (getIsToday())
        {
            displayDate = getTimeOnlyString();
        }
        else if (getIsYesterday())
        {
            displayDate = getYesterdayString();
        }
        else
        {
            if (getIsCurrentYear())
            {
                displayDate = getShortDate();
            }
            else
            {
                displayDate = getLongDate();
            }
        }

        return displayDate;
    }

    /**
     * The English fallbacks are used only while no provider is registered.
     */
    private String getTodayString() {
        if (_formatter == null) {
            return "Today";
        }
        return _formatter.getTodayString();
    }

    private String getYesterdayString() {
        if (_formatter == null) {
            return "Yesterday";
        }
        return _formatter.getYesterdayString();
    }

    private String getTomorrowString() {
        if (_formatter == null) {
            return "Tomorrow";
        }
        return _formatter.getTomorrowString();
    }

    // State-less Formatting methods
    public boolean isMilitaryTime() {
        return NativeDateUtility.isMilitaryTime();
    }

    public String getAMDesignator() {
        return NativeDateUtility.aMDesignator();
    }

    public static String getPMDesignator() {
        return NativeDateUtility.pMDesignator();
    }
}
