package com.lorvotor.controls;

/* Provides data for rendering a PointerTooltip. */
class PointerTooltipVisualData {

    /* Gets or sets the visual data for the box shape of the current PointerTooltip.  */
    private RectangleVisualData _boxShape;
    public RectangleVisualData setBoxShape(RectangleVisualData value) {
        this._boxShape = value;
        return value;
    }
    public RectangleVisualData getBoxShape() {
        return this._boxShape;
    }

    /* Gets or sets the visual data for the pointer fill shape of the current PointerTooltip.  */
    private PolygonVisualData _pointerFillShape;
    public PolygonVisualData setPointerFillShape(PolygonVisualData value) {
        this._pointerFillShape = value;
        return value;
    }
    public PolygonVisualData getPointerFillShape() {
        return this._pointerFillShape;
    }

    /* Gets or sets the visual data for the pointer outline shape of the current PointerTooltip.  */
    private PolyLineVisualData _pointerOutlineShape;
    public PolyLineVisualData setPointerOutlineShape(PolyLineVisualData value) {
        this._pointerOutlineShape = value;
        return value;
    }
    public PolyLineVisualData getPointerOutlineShape() {
        return this._pointerOutlineShape;
    }

    /* Gets or sets the offset in the X direction to calculate true position of the current PointerTooltip from this visual data.  */
    private double _offsetX;
    public double setOffsetX(double value) {
        this._offsetX = value;
        return value;
    }
    public double getOffsetX() {
        return this._offsetX;
    }

    /* Gets or sets the offset in the Y direction to calculate true position of the current PointerTooltip from this visual data.  */
    private double _offsetY;
    public double setOffsetY(double value) {
        this._offsetY = value;
        return value;
    }
    public double getOffsetY() {
        return this._offsetY;
    }

    /* Gets or sets category names for the shapes of the current PointerTooltip.  */
    private List__1<String> _categoryNames;
    public List__1<String> setCategoryNames(List__1<String> value) {
        this._categoryNames = value;
        return value;
    }
    public List__1<String> getCategoryNames() {
        return this._categoryNames;
    }

    /**
     * Writes an object literal with unquoted keys. Category names are quoted and comma-joined; for
     * example, a and b give "a","b". A null or empty list gives []. The box, fill and outline
     * shapes and the viewport must all be non-null.
     */
    public String serialize() {
        String catNames = "";
        if (getCategoryNames() != null) {
            for ( IEnumerator__1<String> en = getCategoryNames().getEnumerator(); en.moveNext(); ) { String name =
                    en.getCurrent();
                catNames = catNames + StringHelper.add(
                    StringHelper.add("\"", name), "\",");
            }

            // The trailing comma is trimmed only when something was appended. On an empty string,
            // the end index would be -1.
            if (StringHelper.areNotEqual(catNames, ""))
                catNames = StringHelper.substring(catNames, 0, catNames.length() - 1);
        }
        IGStringBuilder sb = new IGStringBuilder();
        sb.appendLine("{");
        sb.appendLine(StringHelper.add(
            StringHelper.add("offsetX: ", this.getOffsetX()), ", "));
        sb.appendLine(StringHelper.add(
            StringHelper.add("offsetY: ", this.getOffsetY()), ", "));
        sb.appendLine(StringHelper.add(
            StringHelper.add("boxShape: ", this.getBoxShape().serialize()), ", "));
        sb.appendLine(StringHelper.add(
            StringHelper.add("pointerFillShape: ", this.getPointerFillShape().serialize()), ", "));
        sb.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(
            "viewport: { left: ", this.getViewport()._left), ", top: "), this.getViewport()._top), ", width: "), this.getViewport()._width), ", height: "), this.getViewport()._height), "}, "));
        sb.appendLine(StringHelper.add(
            StringHelper.add("pointerOutlineShape: ", this.getPointerOutlineShape().serialize()), ", "));
        sb.appendLine(StringHelper.add(
            StringHelper.add("categoryNames: [", catNames), "]"));
        sb.appendLine("}");
        return sb.toString();
    }


    /**
     * The shapes are scaled by this object's stored viewport, while the offsets use the argument.
     * Each offset becomes a fraction of the viewport: offsetX 150 with left 100 and width 200
     * gives 0.25. A zero width or height divides by zero.
     */
    public void scaleByViewport(Rect viewport) {
        this.getBoxShape().scaleByViewport(this.getViewport());
        this.getPointerFillShape().scaleByViewport(this.getViewport());
        this.getPointerOutlineShape().scaleByViewport(this.getViewport());

        this.setOffsetX((this.getOffsetX() - viewport._left) / viewport._width);
        this.setOffsetY((this.getOffsetY() - viewport._top) / viewport._height);

    }

    /* Gets or sets the viewport to calculate true position of the current PointerTooltip from this visual data.  */
    private Rect _viewport;
    public Rect setViewport(Rect value) {
        this._viewport = value;
        return value;
    }
    public Rect getViewport() {
        return this._viewport;
    }

    /**
     * Converts the shapes and the viewport from device pixels. The offsets are left unchanged.
     */
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options) {
        this.getBoxShape().scaleFromDevicePixels(options);
        this.getPointerFillShape().scaleFromDevicePixels(options);
        this.getPointerOutlineShape().scaleFromDevicePixels(options);

        this.setViewport(DeviceUtils.fromPixelUnits(this.getViewport()));
    }

}
