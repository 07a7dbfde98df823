package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.PrimitiveVisualData;

/**
 * The view model class for the LinearGraph ranges.
 */
public class LinearGraphRangeVisualData extends ToolTipItemVisualData
{
    /**
     * The PrimitiveVisualData for this range.
     */
    private PrimitiveVisualData _rangePath;

    public PrimitiveVisualData setRangePath(PrimitiveVisualData value)
    {
        this._rangePath = value;
        return value;
    }

    public PrimitiveVisualData getRangePath()
    {
        return this._rangePath;
    }


    /**
     * Method which returns a string that represents this visual data
     *
     * @return string that represents this visual data
     */
    public String serialize()
    {
        // getRangePath() must be non-null here, since it is dereferenced without a check.
        return new StringBuilder("{ rangePath: ").append(this.getRangePath().serialize()).append(", type: '").append(this.getType()).append("'}").toString();
    }

    /**
     * Gets type string of this tooltipItemVisualData (example "needle").
     *
     * @return type string of this tooltipItemVisualData (example "needle"). Override in derived class.
     */
    @Override
    public String getType()
    {
        // This string is written into serialize's type field, which identifies the tooltip item as
        // a range.
        return "range";
    }
}
