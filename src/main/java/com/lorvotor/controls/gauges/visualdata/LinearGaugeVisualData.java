package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.util.StringHelper;

/**
 * The view model class for the linear gauge.
 */
public class LinearGaugeVisualData extends LinearGraphVisualData
{
    /**
     * The path to the needle.
     */
    private PrimitiveVisualData _needlePath;

    public PrimitiveVisualData setNeedlePath(PrimitiveVisualData value)
    {
        this._needlePath = value;
        return value;
    }

    public PrimitiveVisualData getNeedlePath()
    {
        return this._needlePath;
    }

    /**
     * Gets or sets the needle visual data.
     */
    private LinearNeedleVisualData _needle;

    public LinearNeedleVisualData setNeedle(LinearNeedleVisualData value)
    {
        this._needle = value;
        return value;
    }

    public LinearNeedleVisualData getNeedle()
    {
        return this._needle;
    }

    /**
     * Recalculates the size and position of the information items inside the LinearGauge.
     */
    @Override
    public void scaleByViewport()
    {
        // The inherited paths are scaled first, then the needle path; a null needle path is left
        // alone.
        super.scaleByViewport();
        if (this.getNeedlePath() != null)
            this.getNeedlePath().scaleByViewport(this.getViewport());
    }

    /**
     * Method which returns a string that represents this visual data
     *
     * @return string that represents this visual data
     */
    @Override
    public String serialize()
    {
        String baseSerialize = super.serialize();

        IGStringBuilder sb = new IGStringBuilder();
        // The same merge pattern as the bullet graph: with an empty base, the first member here
        // starts without a comma.
        boolean first = baseSerialize.length() == 0;

        if (this.getNeedlePath() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("needlePath: ");
            sb.appendLine(this.getNeedlePath().serialize());
        }
        if (this.getNeedle() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("needle: ");
            sb.appendLine(this.getNeedle().serialize());
        }

        if (first)
        {
            return baseSerialize;
        }
        else
        {
            // Drop the base object's closing brace and append our members before closing it again.
            sb.append("}");
            // One character is removed, so the base must end exactly with "}"; a trailing newline
            // after the brace would strip the newline instead of the brace.
            return StringHelper.substring(baseSerialize, 0, baseSerialize.length() - 1) + sb.toString();
        }

    }
}
