package com.talvora.smartdevicesplus.charts;

import com.lorvotor.controls.charts.Axis;
import com.lorvotor.controls.charts.AxisFormatLabelEvent;
import com.lorvotor.controls.charts.OnAxisFormatLabelListener;

/**
 * Formats category-axis labels: a chart item shows its label, any other item its text.
 */
final class DVCategoryAxisFormatter implements OnAxisFormatLabelListener
{
    /**
     * Never returns null: a null item yields an empty string.
     */
    @Override
    public String onFormatLabel(Axis changedAxis, AxisFormatLabelEvent e)
    {
        Object item = e.getItem();
        // ChartDataItem is checked first, so its label takes precedence over toString.
        if (item instanceof ChartDataItem)
            return ((ChartDataItem)item).getLabel();

        return (item != null ? item.toString() : "");
    }
}
