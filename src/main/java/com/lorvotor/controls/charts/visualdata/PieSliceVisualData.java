/*
 * Describes one pie slice: its label text and bounds, the appearance data for the slice, its label
 * and leader line, and the path that draws it. scaleByViewport converts the path and the label
 * bounds from absolute coordinates into fractions of a given viewport, and serialize writes
 * whichever parts are set. Nothing here guards against scaling twice. When scaling goes through
 * the pie chart, its flag keeps it to a single pass.
 */
package com.lorvotor.controls.charts.visualdata;

public class PieSliceVisualData 
{
    // member variables
    private String _label;
    private com.lorvotor.system.uicore.Rect _labelBounds;
    private com.lorvotor.PrimitiveAppearanceData _appearance;
    private com.lorvotor.LabelAppearanceData _labelAppearance;
    private com.lorvotor.PrimitiveAppearanceData _leaderLineAppearance;
    private com.lorvotor.PathVisualData _slicePath;

    /**
     * Label bounds start as the empty rectangle rather than null, because scaleByViewport and
     * serialize read its fields without a null check.
     */
    public PieSliceVisualData() 
	{
        setLabelBounds(com.lorvotor.system.uicore.Rect.getEmpty());
    }

    // property[label] accessors
    public String setLabel(String value) 
	{
        _label = value;
        return value;
    }

    public String getLabel() 
	{
        return _label;
    }

    // property[labelBounds] accessors
    public com.lorvotor.system.uicore.Rect setLabelBounds(com.lorvotor.system.uicore.Rect value) 
	{
        _labelBounds = value;
        return value;
    }

    public com.lorvotor.system.uicore.Rect getLabelBounds() 
	{
        return _labelBounds;
    }

    // property[appearance] accessors
    public com.lorvotor.PrimitiveAppearanceData setAppearance(com.lorvotor.PrimitiveAppearanceData value) 
	{
        _appearance = value;
        return value;
    }

    public com.lorvotor.PrimitiveAppearanceData getAppearance() 
	{
        return _appearance;
    }

    // property[labelAppearance] accessors
    public com.lorvotor.LabelAppearanceData setLabelAppearance(com.lorvotor.LabelAppearanceData value) 
	{
        _labelAppearance = value;
        return value;
    }

    public com.lorvotor.LabelAppearanceData getLabelAppearance() 
	{
        return _labelAppearance;
    }

    // property[leaderLineAppearance] accessors
    public com.lorvotor.PrimitiveAppearanceData setLeaderLineAppearance(com.lorvotor.PrimitiveAppearanceData value) 
	{
        _leaderLineAppearance = value;
        return value;
    }

    public com.lorvotor.PrimitiveAppearanceData getLeaderLineAppearance() 
	{
        return _leaderLineAppearance;
    }

    // property[slicePath] accessors
    public com.lorvotor.PathVisualData setSlicePath(com.lorvotor.PathVisualData value) 
	{
        _slicePath = value;
        return value;
    }

    public com.lorvotor.PathVisualData getSlicePath() 
	{
        return _slicePath;
    }

    public void scaleByViewport(com.lorvotor.system.uicore.Rect viewport) 
	{
        // The path is optional and is scaled only when present. The label bounds are always
        // rescaled.
        if (this.getSlicePath() != null)
		{
            this.getSlicePath().scaleByViewport(viewport);
        }
        // Each edge is converted on its own, then the width and height are rebuilt from the
        // converted edges. With a viewport at 0, 0 sized 200 by 100 and bounds left 50, top 20,
        // right 150, bottom 60, the result is left 0.25, top 0.2, width 0.5, height 0.4.
        double l = (this.getLabelBounds()._left - viewport._left) / viewport._width;
        double t = (this.getLabelBounds()._top - viewport._top) / viewport._height;
        double r = (this.getLabelBounds()._right - viewport._left) / viewport._width;
        double b = (this.getLabelBounds()._bottom - viewport._top) / viewport._height;
        this.setLabelBounds(new com.lorvotor.system.uicore.Rect(l, t, r - l, b - t));
    }

    /**
     * Only non-null parts are written, each followed by a comma. labelBounds always comes last, so
     * the object never ends with a trailing comma. The label is written without quotes.
     */
    public String serialize() 
	{
        com.lorvotor.system.text.IGStringBuilder sb = new com.lorvotor.system.text.IGStringBuilder();
        sb.appendLine("{");
        if (this.getLabel() != null)
		{
            sb.appendLine("label: " + this.getLabel() + ", ");
        }
        if (this.getAppearance() != null)
		{
            sb.appendLine("appearance: " + this.getAppearance().serialize() + ", ");
        }
        if (this.getLabelAppearance() != null)
		{
            sb.appendLine("labelAppearance: " + this.getLabelAppearance().serialize() + ", ");
        }
        if (this.getLeaderLineAppearance() != null)
		{
            sb.appendLine("leaderLineAppearance: " + this.getLeaderLineAppearance().serialize() + ", ");
        }
        if (this.getSlicePath() != null)
		{
            sb.appendLine("slicePath: " + this.getSlicePath().serialize() + ", ");
        }
        sb.appendLine("labelBounds: { left: " + this.getLabelBounds()._left + ", top: " + 
                this.getLabelBounds()._top + ", width: " + 
                this.getLabelBounds()._width + ", height: " + 
                this.getLabelBounds()._height + "}");
        sb.appendLine("}");
        return sb.toString();
    }
}
