/*
 * Holds everything needed to draw one gauge: primitive paths for the scale, needle, backing,
 * underlay and overlay, the scale labels, tickmarks, needle data, ranges, a name and a viewport
 * rectangle. scaleByViewport passes the shared viewport to each path and item that is set, and
 * serialize writes the members as one brace-delimited object of "key: value" entries. Both methods
 * read the viewport, so it should be set before either is called. In serialize, a member that is
 * null is left out entirely, but the viewport entry is always written.
 */
package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.system.uicore.Rect;

/**
 * A View Model class for the gauge.
 */
public class GaugeVisualData
{
    /**
     * The path of the gauge scale.
     */
    private PrimitiveVisualData _scalePath;

    /**
     * Like every setter in this class, it returns the value it stored, so an assignment can be
     * used inside a larger expression.
     */
    public PrimitiveVisualData setScalePath(PrimitiveVisualData value)
    {
        this._scalePath = value;
        return value;
    }

    public PrimitiveVisualData getScalePath()
    {
        return this._scalePath;
    }

    /**
     * The path of the gauge needle.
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
     * The path of the gauge backing.
     */
    private PrimitiveVisualData _backingPath;

    public PrimitiveVisualData setBackingPath(PrimitiveVisualData value)
    {
        this._backingPath = value;
        return value;
    }

    public PrimitiveVisualData getBackingPath()
    {
        return this._backingPath;
    }

    /**
     * The path of the gauge underlay.
     */
    private PrimitiveVisualData _underlayPath;

    public PrimitiveVisualData setUnderlayPath(PrimitiveVisualData value)
    {
        this._underlayPath = value;
        return value;
    }

    public PrimitiveVisualData getUnderlayPath()
    {
        return this._underlayPath;
    }

    /**
     * The path of the gauge overlay.
     */
    private PrimitiveVisualData _overlayPath;

    public PrimitiveVisualData setOverlayPath(PrimitiveVisualData value)
    {
        this._overlayPath = value;
        return value;
    }

    public PrimitiveVisualData getOverlayPath()
    {
        return this._overlayPath;
    }

    /**
     * Contains gauge scale data.
     */
    private ScaleVisualData _scale;

    public ScaleVisualData setScale(ScaleVisualData value)
    {
        this._scale = value;
        return value;
    }

    public ScaleVisualData getScale()
    {
        return this._scale;
    }

    /**
     * The visual data for the gauge scale labels.
     */
    private ScaleLabelVisualDataList _scaleLabels;

    public ScaleLabelVisualDataList setScaleLabels(ScaleLabelVisualDataList value)
    {
        this._scaleLabels = value;
        return value;
    }

    public ScaleLabelVisualDataList getScaleLabels()
    {
        return this._scaleLabels;
    }

    /**
     * The visual data for the gauge scale tickmarks.
     */
    private ScaleTickmarkVisualDataList _scaleTickmarks;

    public ScaleTickmarkVisualDataList setScaleTickmarks(ScaleTickmarkVisualDataList value)
    {
        this._scaleTickmarks = value;
        return value;
    }

    public ScaleTickmarkVisualDataList getScaleTickmarks()
    {
        return this._scaleTickmarks;
    }

    /**
     * The visual data for the gauge needle.
     */
    private NeedleVisualData _needle;

    public NeedleVisualData setNeedle(NeedleVisualData value)
    {
        this._needle = value;
        return value;
    }

    public NeedleVisualData getNeedle()
    {
        return this._needle;
    }

    /**
     * The visual data for the gauge ranges.
     */
    private RangeVisualDataList _ranges;

    public RangeVisualDataList setRanges(RangeVisualDataList value)
    {
        this._ranges = value;
        return value;
    }

    public RangeVisualDataList getRanges()
    {
        return this._ranges;
    }

    /**
     * Represents the name of the gauge.
     */
    private String _name;

    public String setName(String value)
    {
        this._name = value;
        return value;
    }

    public String getName()
    {
        return this._name;
    }

    /**
     * Recalculates the size and position of the items inside the Gauge.
     */
    public void scaleByViewport()
    {
        // Each path is rescaled against the same viewport only when it has been set; unset members
        // are skipped instead of failing.
        if (this.getScalePath() != null)
            this.getScalePath().scaleByViewport(this.getViewport());

        if (this.getNeedlePath() != null)
            this.getNeedlePath().scaleByViewport(this.getViewport());

        if (this.getBackingPath() != null)
            this.getBackingPath().scaleByViewport(this.getViewport());

        if (this.getUnderlayPath() != null)
            this.getUnderlayPath().scaleByViewport(this.getViewport());

        if (this.getOverlayPath() != null)
            this.getOverlayPath().scaleByViewport(this.getViewport());

        if (this.getScaleLabels() != null)
        {
            // Labels are rescaled through their own scaleByViewport, while tickmarks and ranges
            // below rescale only the path they hold.
            IEnumerator__1<ScaleLabelVisualData> labelEnumerator = this.getScaleLabels().getEnumerator();
            while (labelEnumerator.moveNext())
            {
                ScaleLabelVisualData label = labelEnumerator.getCurrent();
                label.scaleByViewport(this.getViewport());
            }
        }

        if (this.getScaleTickmarks() != null)
        {
            IEnumerator__1<ScaleTickmarkVisualData> tickmarkEnumerator = this.getScaleTickmarks().getEnumerator();
            while (tickmarkEnumerator.moveNext())
            {
                ScaleTickmarkVisualData tickmark = tickmarkEnumerator.getCurrent();
                // A tickmark without a path is skipped, so a list may mix drawn and undrawn
                // tickmarks.
                if (tickmark.getTickPath() != null)
                    tickmark.getTickPath().scaleByViewport(this.getViewport());
            }
        }

        if (this.getRanges() != null)
        {
            IEnumerator__1<RangeVisualData> rangeEnumerator = this.getRanges().getEnumerator();
            while (rangeEnumerator.moveNext())
            {
                RangeVisualData range = rangeEnumerator.getCurrent();
                // As with tickmarks, a range whose path is null is skipped.
                if (range.getRangePath() != null)
                    range.getRangePath().scaleByViewport(this.getViewport());
            }
        }
    }

    /**
     * Method which returns a string that represents this visual data
     *
     * @return string that represents this visual data
     */
    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        // The first flag decides whether a ", " separator goes before the next entry. It is
        // cleared by the first member written. For example, with only scalePath set, the output is
        // "{", then "scalePath: ...", then ", viewport: {...}", then "}", each on its own line.
        boolean first = true;
        sb.appendLine("{");


        if (this.getScalePath() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("scalePath: ");
            sb.appendLine(this.getScalePath().serialize());
        }
        if (this.getNeedlePath() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("needlePath: ");
            sb.appendLine(this.getNeedlePath().serialize());
        }
        if (this.getBackingPath() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("backingPath: ");
            sb.appendLine(this.getBackingPath().serialize());
        }
        if (this.getUnderlayPath() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("underlayPath: ");
            sb.appendLine(this.getUnderlayPath().serialize());
        }
        if (this.getOverlayPath() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("overlayPath: ");
            sb.appendLine(this.getOverlayPath().serialize());
        }
        // The list entry is written even when the list is empty, giving "scaleLabels: [" followed
        // by "]". Items inside it use their own flag, so item separators do not depend on the
        // outer separator.
        if (this.getScaleLabels() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            boolean labelFirst = true;
            sb.append("scaleLabels: [");
            IEnumerator__1<ScaleLabelVisualData> labelEnumerator = this.getScaleLabels().getEnumerator();
            while (labelEnumerator.moveNext())
            {
                ScaleLabelVisualData label = labelEnumerator.getCurrent();
                if (labelFirst)
                    labelFirst = false;
                else
                    sb.append(", ");
                sb.appendLine(label.serialize());
            }
            sb.appendLine("]");
        }
        // Tickmarks are written through each tickmark's own serialize, which covers its path. A
        // null list omits the key entirely, while an empty list writes an empty bracket pair.
        if (this.getScaleTickmarks() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            boolean tickmarkFirst = true;
            sb.append("scaleTickmarks: [");
            IEnumerator__1<ScaleTickmarkVisualData> tickmarkEnumerator = this.getScaleTickmarks().getEnumerator();
            while (tickmarkEnumerator.moveNext())
            {
                ScaleTickmarkVisualData tickmark = tickmarkEnumerator.getCurrent();
                if (tickmarkFirst)
                    tickmarkFirst = false;
                else
                    sb.append(", ");
                sb.appendLine(tickmark.serialize());
            }
            sb.appendLine("]");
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
        // Ranges follow the same list pattern as labels and tickmarks: the key is always present
        // when the list is set, and its items are separated by ", ".
        if (this.getRanges() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            boolean rangeFirst = true;
            sb.append("ranges: [");
            IEnumerator__1<RangeVisualData> rangeEnumerator = this.getRanges().getEnumerator();
            while (rangeEnumerator.moveNext())
            {
                RangeVisualData range = rangeEnumerator.getCurrent();
                if (rangeFirst)
                    rangeFirst = false;
                else
                    sb.append(", ");
                sb.appendLine(range.serialize());

            }
            sb.appendLine("]");
        }
        // The name is quoted with single quotes, with backslashes and quotes inside it escaped
        // so that the output can be parsed back.
        if (this.getName() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("name: '");
            // Backslashes are doubled before quotes are escaped. Otherwise the backslash added in
            // front of a quote would itself be doubled. For example, the name it's becomes it\'s,
            // and a\b becomes a\\b.
            sb.append(this.getName().replace("\\", "\\\\").replace("'", "\\'"));
            sb.appendLine("'");
        }


        // The viewport is always written, so this check only chooses whether a separator is
        // needed. When every other member is null, the viewport is the only entry and gets no
        // leading comma.
        if (first)
            first = false;
        else
            sb.append(", ");
        sb.append("viewport: {");
        // The four viewport fields are read directly, without a null check. A null viewport
        // therefore makes serialize throw a NullPointerException at this line.
        sb.append(new StringBuilder("left: ").append(this.getViewport()._left).append(", top: ").append(this.getViewport()._top).append(", width: ").append(this.getViewport()._width).append(", height: ").append(this.getViewport()._height).toString());
        sb.appendLine("}");



        sb.appendLine("}");

        return sb.toString();
    }

    /**
     * The viewport of the Gauge.
     */
    private Rect _viewport;

    /**
     * This is the rectangle passed to every scaleByViewport call in this class and written as the
     * last serialized entry.
     */
    public Rect setViewport(Rect value)
    {
        this._viewport = value;
        return value;
    }

    public Rect getViewport()
    {
        return this._viewport;
    }
}
