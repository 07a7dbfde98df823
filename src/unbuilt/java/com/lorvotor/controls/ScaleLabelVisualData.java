/*
 * Holds one scale label's text, size, position and appearance. It converts position and size from
 * absolute units into fractions of a viewport, and writes the label as a brace-delimited text
 * record.
 */
package com.lorvotor.controls;

class ScaleLabelVisualData {
    private String _labelValue;
    private Size _labelSize;
    private Point _labelPosition;
    private LabelAppearanceData _appearance;
    public String setLabelValue (String value) { _labelValue = value; return _labelValue; }
    public String getLabelValue () { return _labelValue; }
    public Size setLabelSize (Size value) { _labelSize = value; return _labelSize; }
    public Size getLabelSize () { return _labelSize; }
    public Point setLabelPosition (Point value) { _labelPosition = value; return _labelPosition; }
    public Point getLabelPosition () { return _labelPosition; }
    public LabelAppearanceData setAppearance (LabelAppearanceData value) { _appearance = value; return _appearance; }
    public LabelAppearanceData getAppearance () { return _appearance; }

    /**
     * Subtracts the viewport's left and top from the position, then divides position and size by
     * the viewport's width and height. Example: with left 100 and width 200, x 150 becomes 0.25
     * and width 50 becomes 0.25. A zero width or height gives infinite or NaN results under double
     * division.
     */
    public void scaleByViewport(Rect viewport)
    {
        setLabelPosition(new Point(
            (getLabelPosition().getX() - viewport._left) / viewport._width,
            (getLabelPosition().getY() - viewport._top) / viewport._height));
        setLabelSize(new Size(
            getLabelSize().getWidth() / viewport._width,
            getLabelSize().getHeight() / viewport._height));
    }

    /**
     * The label text is written between single quotes as given, and appearance contributes its own
     * serialize output, so every member must be set first.
     */
    public String serialize()
    {
        String s = "";
        s = StringHelper.add(s, "{ labelValue: '");
        s = StringHelper.add(s, getLabelValue());
        s = StringHelper.add(s, "', labelSize: { width: ");
        s = StringHelper.add(s, getLabelSize().getWidth());
        s = StringHelper.add(s, ", height: ");
        s = StringHelper.add(s, getLabelSize().getHeight());
        s = StringHelper.add(s, "}, labelPosition: { x: ");
        s = StringHelper.add(s, getLabelPosition().getX());
        s = StringHelper.add(s, ", y: ");
        s = StringHelper.add(s, getLabelPosition().getY());
        s = StringHelper.add(s, "}, appearance: ");
        s = StringHelper.add(s, getAppearance().serialize());
        s = StringHelper.add(s, "}");
        return s;
    }

}
