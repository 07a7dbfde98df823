package com.lorvotor.controls.gauges.visualdata;

/**
 * A View model class for the item border.
 */
public class CommonData
{
    /**
     * The border brush of the item.
     */
    private String _borderBrush;

    /**
     * Setters here return the value they store, so calls can be chained inside expressions.
     */
    public String setBorderBrush(String value)
    {
        this._borderBrush = value;
        return value;
    }

    public String getBorderBrush()
    {
        return this._borderBrush;
    }

    /**
     * The border thickness of the item.
     */
    private String _borderThickness;

    /**
     * The thickness is kept as a string, not a number, so its format is left to whoever reads it.
     */
    public String setBorderThickness(String value)
    {
        this._borderThickness = value;
        return value;
    }

    public String getBorderThickness()
    {
        return this._borderThickness;
    }

}
