package com.lorvotor.controls;

public class  NativeDateUtilityBase {
    public static String convertFormatString(String csharpFormat)
    {
        // replaceAll rewrites every character in the pattern, including letters inside quoted
        // literal text.
        csharpFormat = csharpFormat.replaceAll("f", "S");
        csharpFormat = csharpFormat.replaceAll("F", "S"); //f= partial seconds, F= fractional seconds, both translate to S in java
        csharpFormat = csharpFormat.replaceAll("t", "a"); //AM/PM designator
        //DateFormat:
        csharpFormat = csharpFormat.replaceAll("dddd", "EEEE");
        csharpFormat = csharpFormat.replaceAll("ddd", "EEE");

        // Only the first "K" is checked; replace swaps out every occurrence.
        if (csharpFormat.indexOf("K") >= 0)
        {
            //time zone offset is mapped to the ISO 8601 offset "XXX" in Java
            return csharpFormat.replace("K","XXX");
        }
        return csharpFormat;
    }

    public static boolean isMilitaryTime(){return false;}
}
