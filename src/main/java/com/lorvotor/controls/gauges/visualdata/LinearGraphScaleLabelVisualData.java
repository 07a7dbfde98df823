package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.LabelAppearanceData;
import com.lorvotor.system.Point;
import com.lorvotor.system.uicore.Rect;
import com.lorvotor.system.uicore.Size;

/**
 * The view model class for the LinearGraph scale labels.
 */
public class LinearGraphScaleLabelVisualData
{
    /**
     * The value of the scale marker.
     */
    private Object _labelValue;

    public Object setLabelValue(Object value)
    {
        this._labelValue = value;
        return value;
    }

    public Object getLabelValue()
    {
        return this._labelValue;
    }

    /**
     * The size of the scale label in the viewport.
     */
    private Size _labelSize;

    public Size setLabelSize(Size value)
    {
        this._labelSize = value;
        return value;
    }

    public Size getLabelSize()
    {
        return this._labelSize;
    }

    /**
     * The coordinates of the scale label in the viewport.
     */
    private Point _labelPosition;

    public Point setLabelPosition(Point value)
    {
        this._labelPosition = value;
        return value;
    }

    public Point getLabelPosition()
    {
        return this._labelPosition;
    }

    /**
     * The appearance of the label items.
     */
    private LabelAppearanceData _appearance;

    public LabelAppearanceData setAppearance(LabelAppearanceData value)
    {
        this._appearance = value;
        return value;
    }

    public LabelAppearanceData getAppearance()
    {
        return this._appearance;
    }

    /**
     * Recalculates the size and position of the scale label according to the viewport.
     */
    public void scaleByViewport(Rect viewport)
    {
        // Normalizes the position to viewport-relative fractions. Example: x=150 in a viewport
        // with left 100 and width 200 gives 0.25. A zero width or height yields Infinity or NaN.
        // This method is not idempotent, so calling it twice rescales again.
        this.setLabelPosition(new Point((this.getLabelPosition().getX() - viewport._left) / viewport._width, (this.getLabelPosition().getY() - viewport._top) / viewport._height));
        // The size is only divided, not offset. Example: a width of 50 in a 200-wide viewport
        // gives 0.25.
        this.setLabelSize(new Size((this.getLabelSize().getWidth() / viewport._width), (this.getLabelSize().getHeight() / viewport._height)));
    }

    /**
     * Method which returns a string that represents this visual data
     *
     * @return string that represents this visual data
     */
    public String serialize()
    {
        // The label value is inserted between single quotes without escaping. Size, position and
        // appearance must all be non-null.
        return new StringBuilder("{ labelValue: '").append(this.getLabelValue()).append("', labelSize: { width: ").append(this.getLabelSize().getWidth()).append(", height: ").append(this.getLabelSize().getHeight()).append("}, labelPosition: { x: ").append(this.getLabelPosition().getX()).append(", y: ").append(this.getLabelPosition().getY()).append("}, appearance: ").append(this.getAppearance().serialize()).append("}").toString();
    }
}
