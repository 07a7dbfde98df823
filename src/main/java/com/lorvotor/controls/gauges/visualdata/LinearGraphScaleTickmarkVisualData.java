package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.PrimitiveVisualData;

/**
 * The view model class for the LinearGraph scale tick marks.
 */
public class LinearGraphScaleTickmarkVisualData
{
    /**
     * Stores the path for the gauge tick.
     */
    private PrimitiveVisualData _tickPath;

    public PrimitiveVisualData setTickPath(PrimitiveVisualData value)
    {
        this._tickPath = value;
        return value;
    }

    public PrimitiveVisualData getTickPath()
    {
        return this._tickPath;
    }

    /**
     * Method which returns a string that represents this visual data
     *
     * @return string that represents this visual data
     */
    public String serialize()
    {
        // getTickPath() must be non-null, or this throws. The output shape is "{ tickPath: ... }".
        return new StringBuilder("{ tickPath: ").append(this.getTickPath().serialize()).append("}").toString();
    }
}
