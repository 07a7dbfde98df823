/*
 * Describes a pointer tooltip: a box, a pointer drawn as a filled polygon plus an outline
 * polyline, an offset, the category names it lists, and the viewport it was laid out in.
 * scaleByViewport converts the shapes and the offset to viewport-relative values, and serialize
 * writes everything out. serialize reads the box, both pointer shapes and the viewport without
 * null checks, so all four must be set first. scaleByViewport needs the three shapes.
 */
package com.lorvotor.controls.charts.visualdata;

public class PointerTooltipVisualData 
{
    // member variables
    private com.lorvotor.RectangleVisualData _boxShape;
    private com.lorvotor.PolygonVisualData _pointerFillShape;
    private com.lorvotor.PolyLineVisualData _pointerOutlineShape;
    private double _offsetX;
    private double _offsetY;
    private com.lorvotor.system.collections.generic.List__1<String> _categoryNames;
    private com.lorvotor.system.uicore.Rect _viewport;

    // property[boxShape] accessors
    public com.lorvotor.RectangleVisualData setBoxShape(com.lorvotor.RectangleVisualData value) 
	{
        _boxShape = value;
        return value;
    }

    public com.lorvotor.RectangleVisualData getBoxShape() 
	{
        return _boxShape;
    }

    // property[pointerFillShape] accessors
    public com.lorvotor.PolygonVisualData setPointerFillShape(com.lorvotor.PolygonVisualData value) 
	{
        _pointerFillShape = value;
        return value;
    }

    public com.lorvotor.PolygonVisualData getPointerFillShape() 
	{
        return _pointerFillShape;
    }

    // property[pointerOutlineShape] accessors
    public com.lorvotor.PolyLineVisualData setPointerOutlineShape(com.lorvotor.PolyLineVisualData value) 
	{
        _pointerOutlineShape = value;
        return value;
    }

    public com.lorvotor.PolyLineVisualData getPointerOutlineShape() 
	{
        return _pointerOutlineShape;
    }

    // property[offsetX] accessors
    public double setOffsetX(double value) 
	{
        _offsetX = value;
        return value;
    }

    public double getOffsetX() 
	{
        return _offsetX;
    }

    // property[offsetY] accessors
    public double setOffsetY(double value) 
	{
        _offsetY = value;
        return value;
    }

    public double getOffsetY() 
	{
        return _offsetY;
    }

    // property[categoryNames] accessors
    public com.lorvotor.system.collections.generic.List__1<String> setCategoryNames(com.lorvotor.system.collections.generic.List__1<String> value) 
	{
        _categoryNames = value;
        return value;
    }

    public com.lorvotor.system.collections.generic.List__1<String> getCategoryNames() 
	{
        return _categoryNames;
    }

    public String serialize() 
	{
        // Builds a quoted, comma-separated list: names a and b give 'a','b', once the trailing
        // comma is cut. A null or empty list leaves the brackets empty.
        String catNames = "";
        if (this.getCategoryNames() != null)
		{
            for (com.lorvotor.system.collections.generic.IEnumerator__1<String> en = this.getCategoryNames().getEnumerator(); en.moveNext();)
			{
                String name = en.getCurrent();
                catNames += "'" + name + "',";
            }
            // catNames is still the original empty literal only when no name was appended, so this
            // test is true exactly when there is a trailing comma to cut.
            if (catNames != "")
			{
                catNames = com.lorvotor.util.StringHelper.substring(catNames, 0, catNames.length() - 1);
            }
        }
        com.lorvotor.system.text.IGStringBuilder sb = new com.lorvotor.system.text.IGStringBuilder();
        sb.appendLine("{");
        sb.appendLine("offsetX: " + this.getOffsetX() + ", ");
        sb.appendLine("offsetY: " + this.getOffsetY() + ", ");
        sb.appendLine("boxShape: " + this.getBoxShape().serialize() + ", ");
        sb.appendLine("pointerFillShape: " + this.getPointerFillShape().serialize() + ", ");
        sb.appendLine("viewport: { left: " + this.getViewport()._left + ", top: " + 
                this.getViewport()._top + ", width: " + 
                this.getViewport()._width + ", height: " + 
                this.getViewport()._height + "}, ");
        sb.appendLine("pointerOutlineShape: " + this.getPointerOutlineShape().serialize() + ", ");
        sb.appendLine("categoryNames: [" + catNames + "]");
        sb.appendLine("}");
        return sb.toString();
    }

    /**
     * The three shapes are scaled against the viewport stored on this object, while the offsets
     * use the viewport argument. With left 10 and width 100, offsetX 60 becomes 0.5. No flag stops
     * a second call from scaling again.
     */
    public void scaleByViewport(com.lorvotor.system.uicore.Rect viewport) 
	{
        this.getBoxShape().scaleByViewport(this.getViewport());
        this.getPointerFillShape().scaleByViewport(this.getViewport());
        this.getPointerOutlineShape().scaleByViewport(this.getViewport());
        this.setOffsetX((this.getOffsetX() - viewport._left) / viewport._width);
        this.setOffsetY((this.getOffsetY() - viewport._top) / viewport._height);
    }

    // property[viewport] accessors
    public com.lorvotor.system.uicore.Rect setViewport(com.lorvotor.system.uicore.Rect value) 
	{
        _viewport = value;
        return value;
    }

    public com.lorvotor.system.uicore.Rect getViewport() 
	{
        return _viewport;
    }
}
