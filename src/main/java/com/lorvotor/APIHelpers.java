/*
 * Converts dimension values into pixels with the system display metrics, and reads a font size
 * from a font description, using 12 sp converted to pixels when no size can be read.
 */
package com.lorvotor;

import android.content.res.Resources;
import android.util.TypedValue;

public class APIHelpers {

    public static double toPixelUnits(int type, double value)
    {
            // The type is a TypedValue unit constant; the value is narrowed to float before
            // applyDimension scales it.
            return TypedValue.applyDimension(type, (float)value, Resources.getSystem().getDisplayMetrics());
    }
    
    public static double toMarginPixelUnits(int type, double value)
    {
            return TypedValue.applyDimension(type, (float)value, Resources.getSystem().getDisplayMetrics());
    }

    public static double get12FontSize()
    {
            return toPixelUnits(TypedValue.COMPLEX_UNIT_SP, 12);
    }
    public static double getFontSize(String fontDescr)
    {
            // the size is expected after the first ';', e.g. HelveticaNeue;12
            String[] delims = fontDescr.split(";");
            if (delims.length < 2)
                    return get12FontSize();

            try
            {
                    double size = Double.parseDouble(delims[1]);
                    // A parsed size is returned without unit conversion, only rounded to float
                    // precision; e.g. "X;12.5" gives 12.5.
                    return (float)size;
            }
            catch (Exception ex)
            {
                    return get12FontSize();
            }
    }
}
