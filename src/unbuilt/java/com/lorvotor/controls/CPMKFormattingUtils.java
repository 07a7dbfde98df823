package com.lorvotor.controls;

/**
 * Cross Platform M-K Formatting Utils
 *
 */
public class CPMKFormattingUtils
{
    /**
     * Auto detects the MK formatting for a given value.
     * @param value 
     * @return The M-K formatting for the Value
     */
    public static CPMKFormattingType autoDetectMKFormatting(double value)
    {
            // Thresholds use the magnitude, so -2500 gives K just as 2500 does.
            double absValue = Math.abs(value);

            if (absValue >= 1000000000000.0)
            {
                return CPMKFormattingType.T;
            }

            if (absValue >= 1000000000.0)
            {
                return CPMKFormattingType.B;
            }

            if (absValue >= 1000000.0)
            {
                return CPMKFormattingType.M;
            }

            if (absValue >= 1000.0)
            {
                return CPMKFormattingType.K;
            }

            return CPMKFormattingType.NONE;
    }
    
    /**
     * Determines the MK suffix for the given value and MKFormattingType.
     * @param value The value to resolve the suffix for.
     * @param mKFormattingTypeOriginal The MKFormattingType.
     * @return The String that represents the suffix, or null if NONE.
     */
    public static String mkSuffix(double value, CPMKFormattingType mKFormattingTypeOriginal)
    {
            // AUTO is resolved from the value itself; NONE, or a null type, gives no suffix.
            CPMKFormattingType newFormattingType = mKFormattingTypeOriginal == CPMKFormattingType.AUTO ? CPMKFormattingUtils.autoDetectMKFormatting(value) : mKFormattingTypeOriginal;
            if (newFormattingType == CPMKFormattingType.T)
            {
                            return "T";
            }

            if (newFormattingType == CPMKFormattingType.B)
            {
                            return "B";
            }

            if (newFormattingType == CPMKFormattingType.M)
            {
                            return "M";
            }

            if (newFormattingType == CPMKFormattingType.K)
            {
                            return "K";
            }

            return null;
    }
    
    /**
     * Determines the MK value for the given value and MKFormattingType.
     * @param value The value to resolve the MK value for.
     * @param mKFormattingTypeOriginal The MKFormattingType to format to.
     * @return The transformed value.
     */
    public static double mkValue(double value, CPMKFormattingType mKFormattingTypeOriginal)
    {
        // Must resolve AUTO exactly as mkSuffix does so the scaled number matches its suffix.
        // Example: AUTO on 2500000 gives M and 2.5.
        CPMKFormattingType newFormattingType = mKFormattingTypeOriginal == CPMKFormattingType.AUTO ? CPMKFormattingUtils.autoDetectMKFormatting(value) : mKFormattingTypeOriginal;
        if (newFormattingType == CPMKFormattingType.T)
        {
                // 1000000e6 is 1e12, one trillion.
                return value / 1000000e6;
        }

        if (newFormattingType == CPMKFormattingType.B)
        {
                return value / 1000e6;
        }

        if (newFormattingType == CPMKFormattingType.M)
        {
                return value / 1000e3;
        }

        if (newFormattingType == CPMKFormattingType.K)
        {
                return value / 1e3;
        }

        return value;
    }
    
    /**
     * Formats the given value with the given parameters.
     * @param value The value to format.
     * @param mKFormattingType The mk formatting type.
     * @param negativeFormatting The negative mode formatting.
     * @param positiveFormatting The positive mode formatting.
     * @param valueFormatType The formatting type for the value.
     * @param fractionDigits The number of digits after the 
     * decimal sign to format it.
     * @param showGroupingSeparator If the value should be grouped by a 
     * grouping separator.
     * @param currencySymbol The currency symbol to use.
     * @param locale The locale to show it as.
     * @return The formatted value.
     */
    public static String formatValue(double value, CPMKFormattingType mKFormattingType, FormatSettingsNegativeNumberMode negativeFormatting, FormatSettingsPositiveNumberMode positiveFormatting, FormatSettingsNumberType valueFormatType, int fractionDigits, boolean showGroupingSeparator, String currencySymbol, String locale)
    {
        return CPMKFormattingUtils.formatValue(value, mKFormattingType, negativeFormatting, positiveFormatting, valueFormatType, fractionDigits, showGroupingSeparator, currencySymbol, true, locale);
    }
    
    /**
     * Formats the given value with the given parameters.
     * @param value The value to format.
     * @param mKFormattingType The mk formatting type.
     * @param negativeFormatting The negative mode formatting.
     * @param positiveFormatting The positive mode formatting.
     * @param valueFormatType The formatting type for the value.
     * @param fractionDigits The number of digits after the 
     * decimal sign to format it.
     * @param showGroupingSeparator If the value should be grouped by a 
     * grouping separator.
     * @param currencySymbol The currency symbol to use.
     * @param currencySymbolLeft If the currency symbol should be on the
     * left of the value or not.
     * @param locale The locale to show it as.
     * @return The formatted value.
     */
    public static String formatValue(double value, CPMKFormattingType mKFormattingType, FormatSettingsNegativeNumberMode negativeFormatting, FormatSettingsPositiveNumberMode positiveFormatting, FormatSettingsNumberType valueFormatType, int fractionDigits, boolean showGroupingSeparator, String currencySymbol, boolean currencySymbolLeft, String locale)
    {
        // SECONDS skips all other settings; the value is cut to whole seconds and shown as a
        // duration string.
        if (valueFormatType == FormatSettingsNumberType.SECONDS)
        {
            return CPMKFormattingUtils.resolveDisplayStringForDuration((long)value, false, true /* allowZero */);
        }
        
        
        // The sign is captured before scaling and abs so the parentheses and plus sign follow the
        // original value.
        boolean isNeg = value < 0;
        String MKString = CPMKFormattingUtils.mkSuffix(value, mKFormattingType);
        if (MKString != null)
        {
            value = CPMKFormattingUtils.mkValue(value, mKFormattingType);
        }
        
        if (negativeFormatting == FormatSettingsNegativeNumberMode.PARENS && isNeg)
        {
            // With parentheses the number itself is shown unsigned: -2500 with AUTO becomes 2.5
            // and then "(2.5K)".
            value = Math.abs(value);
        }
        
        if (valueFormatType == FormatSettingsNumberType.PERCENT)
        {
            // Percent multiplies after MK scaling, so 0.125 with two fraction digits becomes
            // "12.50%".
            value = value * 100;
        }
        
        String formatString = NativeStringUtility.convertNumberToStringWithFormatEx(value, fractionDigits, showGroupingSeparator);
        
        // NaN is returned bare, with no suffix, sign or symbol.
        if ((formatString.equals("NaN")))
        {
            return formatString;
        }
        
        if (MKString != null)
        {
            formatString = formatString + MKString;
        }
        if (negativeFormatting == FormatSettingsNegativeNumberMode.PARENS && isNeg)
        {
            formatString = "(" + formatString;
            formatString = formatString + ")";
        }
        if (positiveFormatting == FormatSettingsPositiveNumberMode.PLUS && !isNeg)
        {
            formatString = "+" + formatString;
        }
        
        
        
        // Percent and currency are added last, outside any parentheses or plus sign.
        if (valueFormatType == FormatSettingsNumberType.PERCENT)
        {
            formatString = formatString + "%";
        }
        else if (valueFormatType == FormatSettingsNumberType.CURRENCY)
        {
            if (currencySymbol != null)
            {
                if (currencySymbolLeft)
                {
                    formatString = currencySymbol + formatString;
                }
                else
                {
                    formatString = formatString + currencySymbol;
                }
            }
        }
        return formatString;
    }
    
    /**
     * Resource string for hours/hour value.
     */
    static String _validHourValuesString;
    /**
     * Resource string for minutes/minute value.
     */
    static String _validMinuteValuesString;
    
    /**
     * Registers the globalized valid hours and valid minutes string.
     */
    public static void registerValidTimeStrings(String validHours, String validMinutues)
    {
        _validHourValuesString = validHours;
        _validMinuteValuesString = validMinutues;
    }
    
    /**
     * Unit labels are cached on first use; strings registered later have no effect once they are
     * set.
     */
    static String _hrVal;
    
    static String _minVal;

    /**
     * Converts to the given duration to a formatted time String of hours, minutes, and seconds.
     * @param duration The duration to format.
     * @param isRunning If the duration is running.
     * @param allowZero If zero values should be allowed.
     * @return The duration formatted as a time string.
     */
    public static String resolveDisplayStringForDuration(long duration, boolean isRunning, boolean allowZero)
    {
            String displayVal = null;

            // Splits seconds into parts. Example: 3725 gives 1 hour, 2 minutes and 5 seconds.
            long numberOfMinutes = (long)((Math.floor(duration / 60.0)));
            long numberOfHours = (long)((Math.floor(numberOfMinutes / 60.0)));
            long numberOfSeconds = duration - (numberOfHours * 3600);
            numberOfMinutes -= numberOfHours * 60;
            numberOfSeconds -= numberOfMinutes * 60;

            if (_hrVal == null)
            {
                String[] parts = null;
                if (_validHourValuesString != null)
                {
                    parts = NativeStringUtility.split(_validHourValuesString, ",");
                }
                if (parts != null && parts.length > 0)
                {
                    // Only the first comma-separated entry of the registered string is used as the
                    // label.
                    _hrVal = parts[0];
                }
                else
                {
                    _hrVal = "h";
                }

                parts = null;
                if (_validMinuteValuesString != null)
                {
                    parts = NativeStringUtility.split(_validMinuteValuesString, ",");
                }
                if (parts != null && parts.length > 0)
                {
                    _minVal = parts[0];
                }
                else
                {
                    _minVal = "m";
                }
            }

            // Running durations are shown as clock text such as "01:02:05"; hours above 99 get
            // more digits.
            if (isRunning)
            {
                if (numberOfHours <= 9)
                {
                    displayVal = "0" + Long.toString(numberOfHours);
                }
                else
                {
                    displayVal = Long.toString(numberOfHours);
                }

                displayVal = displayVal + ":";
                if (numberOfMinutes <= 9)
                {
                    displayVal = displayVal + "0" + Long.toString(numberOfMinutes);
                }
                else
                {
                    displayVal = displayVal + Long.toString(numberOfMinutes);
                }

                displayVal = displayVal + ":";
                if (numberOfSeconds <= 9)
                {
                    displayVal = displayVal + "0" + Long.toString(numberOfSeconds);
                }
                else
                {
                    displayVal = displayVal + Long.toString(numberOfSeconds);
                }

            }
            else
            {
                if (duration > 0)
                {
                    // Under one minute gives "< 1" plus the minute label; seconds are never shown
                    // in this mode.
                    if (numberOfHours <= 0 && numberOfMinutes <= 0)
                    {
                        displayVal = "< " + "1" + _minVal;
                    }
                    else
                    {
                        displayVal = "";
                        if (numberOfHours > 0)
                        {
                            displayVal = displayVal + Long.toString(numberOfHours) + _hrVal;
                        }

                        if (numberOfMinutes > 0)
                        {
                            if (numberOfHours > 0)
                            {
                                displayVal = displayVal + " ";
                            }

                            // translatable
                            displayVal = displayVal + Long.toString(numberOfMinutes) + _minVal;
                        }
                    }
                }
            }

            // Without allowZero, a zero or negative duration returns null when not running.
            if (allowZero && CPStringUtility.isNullOrEmpty(displayVal))
            {
                displayVal = "0";
            }

            return displayVal;
    }
}
