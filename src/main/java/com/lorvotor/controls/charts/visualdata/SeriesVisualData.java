/*
 * Holds the visual description of one chart series: its name, type, opacity and viewport, lists of
 * primitive shapes, markers and pointer tooltips, and an optional pixel buffer with its width.
 * scaleByViewport hands the series viewport to every shape, marker and tooltip so that each
 * converts itself to viewport-relative values. serialize writes all of them into one text object.
 * The constructor creates the three lists, but the viewport must be set before serialize, which
 * reads it without a null check.
 */
package com.lorvotor.controls.charts.visualdata;

import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.PrimitiveVisualDataList;

public class SeriesVisualData 
{
    // member variables
    private String _name;
    private String _type;
    private com.lorvotor.system.uicore.Rect _viewport;
    private double _opacity;
    private com.lorvotor.PrimitiveVisualDataList _shapes;
    private com.lorvotor.controls.charts.visualdata.PointerTooltipVisualDataList _pointerTooltips;
    private com.lorvotor.controls.charts.visualdata.MarkerVisualDataList _markerShapes;
    /**
     * Optional. serialize writes pixels and pixelWidth only when this array is non-null.
     */
    private int[] _pixels;
    private int _pixelWidth;

    /**
     * Creating all three lists up front lets scaleByViewport and serialize iterate them without
     * null checks.
     */
    public SeriesVisualData() 
	{
        setShapes(new PrimitiveVisualDataList());
        setMarkerShapes(new MarkerVisualDataList());
        setPointerTooltips(new PointerTooltipVisualDataList());
    }

    // property[name] accessors
    public String setName(String value) 
	{
        _name = value;
        return value;
    }

    public String getName() 
	{
        return _name;
    }

    // property[type] accessors
    public String setType(String value) 
	{
        _type = value;
        return value;
    }

    public String getType() 
	{
        return _type;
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

    // property[opacity] accessors
    public double setOpacity(double value) 
	{
        _opacity = value;
        return value;
    }

    public double getOpacity() 
	{
        return _opacity;
    }

    // property[shapes] accessors
    public com.lorvotor.PrimitiveVisualDataList setShapes(com.lorvotor.PrimitiveVisualDataList value) 
	{
        _shapes = value;
        return value;
    }

    public com.lorvotor.PrimitiveVisualDataList getShapes() 
	{
        return _shapes;
    }

    // property[pointerTooltips] accessors
    public com.lorvotor.controls.charts.visualdata.PointerTooltipVisualDataList setPointerTooltips(com.lorvotor.controls.charts.visualdata.PointerTooltipVisualDataList value) 
	{
        _pointerTooltips = value;
        return value;
    }

    public com.lorvotor.controls.charts.visualdata.PointerTooltipVisualDataList getPointerTooltips() 
	{
        return _pointerTooltips;
    }

    // property[markerShapes] accessors
    public com.lorvotor.controls.charts.visualdata.MarkerVisualDataList setMarkerShapes(com.lorvotor.controls.charts.visualdata.MarkerVisualDataList value) 
	{
        _markerShapes = value;
        return value;
    }

    public com.lorvotor.controls.charts.visualdata.MarkerVisualDataList getMarkerShapes() 
	{
        return _markerShapes;
    }

    // property[pixels] accessors
    public int[] setPixels(int[] value) 
	{
        _pixels = value;
        return value;
    }

    public int[] getPixels() 
	{
        return _pixels;
    }

    // property[pixelWidth] accessors
    public int setPixelWidth(int value) 
	{
        _pixelWidth = value;
        return value;
    }

    public int getPixelWidth() 
	{
        return _pixelWidth;
    }

    /**
     * Scales shapes, then markers, then tooltips, each against this series' viewport. There is no
     * already-scaled flag, so each call divides the values again and must run only once per
     * series.
     */
    public void scaleByViewport() 
	{
        for (com.lorvotor.system.collections.generic.IEnumerator__1<com.lorvotor.PrimitiveVisualData> en = this.getShapes().getEnumerator(); en.moveNext();)
		{
            PrimitiveVisualData shape = en.getCurrent();
            shape.scaleByViewport(this.getViewport());
        }
        for (com.lorvotor.system.collections.generic.IEnumerator__1<com.lorvotor.controls.charts.visualdata.MarkerVisualData> en = this.getMarkerShapes().getEnumerator(); en.moveNext();)
		{
            MarkerVisualData shape = en.getCurrent();
            shape.scaleByViewport(this.getViewport());
        }
        for (com.lorvotor.system.collections.generic.IEnumerator__1<com.lorvotor.controls.charts.visualdata.PointerTooltipVisualData> en = this.getPointerTooltips().getEnumerator(); en.moveNext();)
		{
            PointerTooltipVisualData shape = en.getCurrent();
            shape.scaleByViewport(this.getViewport());
        }
    }

    /**
     * Name and type are quoted, while opacity and the viewport are written raw. Each list puts
     * commas only between its entries.
     */
    public String serialize() 
	{
        com.lorvotor.system.text.IGStringBuilder sb = new com.lorvotor.system.text.IGStringBuilder();
        sb.appendLine("{");
        sb.appendLine("name: \"" + this.getName() + "\",");
        sb.appendLine("type: \"" + this.getType() + "\", ");
        sb.appendLine("opacity: " + this.getOpacity() + ", ");
        sb.appendLine("viewport: { left: " + this.getViewport()._left + ", top: " + 
                this.getViewport()._top + ", width: " + 
                this.getViewport()._width + ", height: " + 
                this.getViewport()._height + "}, ");
        int index = 0;
        sb.appendLine("shapes: [");
        for (index = 0; index < this.getShapes().getCount(); index++)
		{
            if (index != 0)
			{
                sb.append(", ");
            }
            sb.append(this.getShapes().inner[index].serialize());
        }
        sb.appendLine("],");
        sb.appendLine("pointerTooltips: [");
        for (index = 0; index < this.getPointerTooltips().getCount(); index++)
		{
            if (index != 0)
			{
                sb.append(", ");
            }
            sb.append(this.getPointerTooltips().inner[index].serialize());
        }
        sb.appendLine("],");
        // The marker array closes without a comma because the pixels block, when present, opens
        // with its own comma. Without pixels, the object ends right after this array.
        sb.appendLine("markerShapes: [");
        for (index = 0; index < this.getMarkerShapes().getCount(); index++)
		{
            if (index != 0)
			{
                sb.append(", ");
            }
            sb.append(this.getMarkerShapes().inner[index].serialize());
        }
        sb.appendLine("]");
        // Pixels are written as integers joined by commas, for example 1, 2, 3. pixelWidth follows
        // and is written only together with them.
        if (this.getPixels() != null)
		{
            sb.appendLine(", pixels: [");
            for (index = 0; index < this.getPixels().length; index++)
			{
                if (index != 0)
				{
                    sb.append(", ");
                }
                sb.append(com.lorvotor.NumberUtil.intToString(this.getPixels()[index]));
            }
            sb.appendLine("], ");
            sb.appendLine("pixelWidth: " + this.getPixelWidth() + ", ");
        }
        sb.appendLine("}");
        return sb.toString();
    }
}
