package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.AppearanceHelper;
import com.lorvotor.NumberUtil;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.media.Color;

/**
 * The view model class for the LinearGraph tooltips.
 */
public class LinearGraphToolTipVisualData
{
    /**
     * Stores the data of the item.
     */
    private ToolTipItemVisualData _item;

    public ToolTipItemVisualData setItem(ToolTipItemVisualData value)
    {
        this._item = value;
        return value;
    }

    public ToolTipItemVisualData getItem()
    {
        return this._item;
    }

    /**
     * Stores the outline color of the item.
     */
    private Color _outline;

    public Color setOutline(Color value)
    {
        this._outline = value;
        return value;
    }

    public Color getOutline()
    {
        return this._outline;
    }

    /**
     * Stores the brush color of the item.
     */
    private Color _itemBrush;

    public Color setItemBrush(Color value)
    {
        this._itemBrush = value;
        return value;
    }

    public Color getItemBrush()
    {
        return this._itemBrush;
    }

    /**
     * Stores the thickness of the item outline.
     */
    private double _thickness;

    public double setThickness(double value)
    {
        this._thickness = value;
        return value;
    }

    public double getThickness()
    {
        return this._thickness;
    }

    /**
     * Method which returns a string that represents this visual data
     *
     * @return string that represents this visual data
     */
    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();

        sb.append("{ item: ");
        // With a null item, the output still keeps the key with no value, as in "{ item: ,
        // outline: ...", which is not a valid literal.
        if (this.getItem() != null)
            sb.append(this.getItem().serialize());

        sb.append(", ");

        sb.append("outline: ");
        // Colors are formatted by AppearanceHelper; the result for a null color depends on that
        // helper.
        sb.append(AppearanceHelper.serializeColor(this.getOutline()));

        sb.append(", ");

        sb.append("itemBrush: ");
        sb.append(AppearanceHelper.serializeColor(this.getItemBrush()));

        sb.append(", ");

        sb.append("thickness: ");
        // The thickness is formatted with NumberUtil, like the target value, rather than Java's
        // default double formatting.
        sb.append(NumberUtil.doubleToString(this.getThickness()));

        sb.append("}");

        return sb.toString();
    }
}
