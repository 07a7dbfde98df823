package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.NumberUtil;

/**
 * The view model class of the target value for the BulletGraph item.
 */
public class BulletGraphTargetValueVisualData extends ToolTipItemVisualData
{
    /**
     * The target value of the BulletGraph.
     */
    private double _value;

    public double setValue(double value)
    {
        this._value = value;
        return value;
    }

    public double getValue()
    {
        return this._value;
    }


    /**
     * Method which returns a string that represents this visual data
     *
     * @return string that represents this visual data
     */
    public String serialize()
    {
        // Produces a JS-like object literal, not strict JSON: keys are unquoted and the type is
        // single-quoted, e.g. "{ value: 12.5, type: 'targetValue'}".
        return new StringBuilder("{ value: ").append(NumberUtil.doubleToString(this.getValue())).append(", type: '").append(this.getType()).append("'}").toString();
    }

    /**
     * Gets type string of this tooltipItemVisualData (example "needle").
     *
     * @return type string of this tooltipItemVisualData (example "needle"). Override in derived class.
     */
    @Override
    public String getType()
    {
        // This string is emitted as the type field by serialize, so consumers matching on it
        // depend on its exact spelling.
        return "targetValue";
    }
}
