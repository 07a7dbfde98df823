/*
 * Formats value-axis labels by handing each label's item to a ValueFormatter as a Double. A
 * non-Double item makes the cast throw, and NaN is formatted instead.
 */
package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisFormatLabelEvent;
import com.lorvotor.controls.charts.OnAxisFormatLabelListener;

final class DVValueAxisFormatter implements OnAxisFormatLabelListener
{
    final ValueFormatter mFormatter;

    protected DVValueAxisFormatter(ValueFormatter formatter)
    {
        this.mFormatter = formatter;
    }
    @Override
    public String onFormatLabel(Axis changedAxis, AxisFormatLabelEvent e)
    {
        Double value;
        try {
            value = (Double)e.getItem();
        }
        catch (Exception ex)
        {
            value = Double.NaN;
        }

        return mFormatter.format(value);
    }
}
