/*
 * Holds one chart marker's position, index, appearance, type name, template and visibility as
 * plain fields, and turns them into text or into viewport-relative coordinates. Callers fill it
 * through setters, and each setter returns the value it stored. A caller may then run
 * scaleByViewport once to turn x and y into fractions of a viewport before serialize writes them
 * out.
 */
package com.lorvotor.controls.charts.visualdata;

public class MarkerVisualData 
{
    // member variables
    private double _x;
    private double _y;
    private int _index;
    private com.lorvotor.PrimitiveAppearanceData _markerAppearance;
    private String _markerType;
    private com.lorvotor.system.uicore.DataTemplate _contentTemplate;
    private com.lorvotor.system.uicore.Visibility _visibility;

    // property[x] accessors
    public double setX(double value) 
	{
        _x = value;
        return value;
    }

    public double getX() 
	{
        return _x;
    }

    // property[y] accessors
    public double setY(double value) 
	{
        _y = value;
        return value;
    }

    public double getY() 
	{
        return _y;
    }

    // property[index] accessors
    public int setIndex(int value) 
	{
        _index = value;
        return value;
    }

    public int getIndex() 
	{
        return _index;
    }

    // property[markerAppearance] accessors
    public com.lorvotor.PrimitiveAppearanceData
	setMarkerAppearance(com.lorvotor.PrimitiveAppearanceData value) 
	{
        _markerAppearance = value;
        return value;
    }

    public com.lorvotor.PrimitiveAppearanceData
	getMarkerAppearance() 
	{
        return _markerAppearance;
    }

    // property[markerType] accessors
    public String setMarkerType(String value) 
	{
        _markerType = value;
        return value;
    }

    public String getMarkerType() 
	{
        return _markerType;
    }

    // property[contentTemplate] accessors
    public com.lorvotor.system.uicore.DataTemplate setContentTemplate(com.lorvotor.system.uicore.DataTemplate value) 
	{
        _contentTemplate = value;
        return value;
    }

    public com.lorvotor.system.uicore.DataTemplate getContentTemplate() 
	{
        return _contentTemplate;
    }

    // property[visibility] accessors
    public com.lorvotor.system.uicore.Visibility setVisibility(com.lorvotor.system.uicore.Visibility value) 
	{
        _visibility = value;
        return value;
    }

    public com.lorvotor.system.uicore.Visibility getVisibility() 
	{
        return _visibility;
    }

    /**
     * Writes an object-literal style string. markerType is quoted, and a null markerAppearance
     * becomes the word null. Visibility is written as true only for VISIBLE and as false for any
     * other value, including null. contentTemplate is not written.
     */
    public String serialize() 
	{
        return "{ x: " + getX() + ", y: " + getY() + ", index: " + 
                getIndex() + ", markerAppearance: " + 
                ((getMarkerAppearance() != null) ? getMarkerAppearance().serialize() : "null") + ", markerType: \"" + 
                getMarkerType() + "\", visibility: " + 
                ((getVisibility() == com.lorvotor.system.uicore.Visibility.VISIBLE) ? "true" : "false") + "}";
    }

    /**
     * Maps x and y to fractions of the viewport: with left 100 and width 200, x 150 becomes (150 -
     * 100) / 200 = 0.25. No flag guards this, so a second call rescales values that are already
     * scaled. A zero width or height gives Infinity or NaN rather than an exception.
     */
    public void scaleByViewport(com.lorvotor.system.uicore.Rect viewport) 
	{
        this.setX((this.getX() - viewport._left) / viewport._width);
        this.setY((this.getY() - viewport._top) / viewport._height);
    }
}
