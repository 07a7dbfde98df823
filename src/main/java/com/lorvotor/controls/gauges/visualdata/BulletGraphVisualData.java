package com.lorvotor.controls.gauges.visualdata;

import com.lorvotor.PrimitiveVisualData;
import com.lorvotor.VisualDataPixelScalingOptions;
import com.lorvotor.system.text.IGStringBuilder;
import com.lorvotor.util.StringHelper;

/**
 * The view model class for the BulletGraph item.
 */
public class BulletGraphVisualData extends LinearGraphVisualData
{
    /**
     * The path of the target value for the BulletGraph item.
     */
    private PrimitiveVisualData _targetValuePath;

    public PrimitiveVisualData setTargetValuePath(PrimitiveVisualData value)
    {
        this._targetValuePath = value;
        return value;
    }

    public PrimitiveVisualData getTargetValuePath()
    {
        return this._targetValuePath;
    }

    /**
     * The path of the value for the BulletGraph item.
     */
    private PrimitiveVisualData _valuePath;

    public PrimitiveVisualData setValuePath(PrimitiveVisualData value)
    {
        this._valuePath = value;
        return value;
    }

    public PrimitiveVisualData getValuePath()
    {
        return this._valuePath;
    }

    /**
     * The target value of the BulletGraph.
     */
    private BulletGraphTargetValueVisualData _targetValue;

    public BulletGraphTargetValueVisualData setTargetValue(BulletGraphTargetValueVisualData value)
    {
        this._targetValue = value;
        return value;
    }

    public BulletGraphTargetValueVisualData getTargetValue()
    {
        return this._targetValue;
    }

    /**
     * The Value of the BulletGraph.
     */
    private ValueVisualData _value;

    public ValueVisualData setValue(ValueVisualData value)
    {
        this._value = value;
        return value;
    }

    public ValueVisualData getValue()
    {
        return this._value;
    }

    /**
     * Converts the appearances of the value and target value paths as well as the base items.
     */
    @Override
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        super.scaleFromDevicePixels(options);
        if (this.getValuePath() != null)
        {
            this.getValuePath().scaleFromDevicePixels(options);
        }
        if (this.getTargetValuePath() != null)
        {
            this.getTargetValuePath().scaleFromDevicePixels(options);
        }
    }

    /**
     * Recalculates the size and position of the BulletGraph items according to the viewport
     */
    @Override
    public void scaleByViewport()
    {
        // The base class scales its own paths first; this override only adds the two
        // bullet-specific paths, each left untouched when null.
        super.scaleByViewport();

        if (this.getTargetValuePath() != null)
            this.getTargetValuePath().scaleByViewport(this.getViewport());

        if (this.getValuePath() != null)
            this.getValuePath().scaleByViewport(this.getViewport());
    }

    /**
     * Method which returns a string that represents this visual data
     *
     * @return string that represents this visual data
     */
    @Override
    public String serialize()
    {
        // The base output must end with a closing brace, because the merge below strips its last
        // character and appends our members after it.
        String baseSerialize = super.serialize();

        IGStringBuilder sb = new IGStringBuilder();
        // An empty base string means no member has been written yet, so the first member added
        // here gets no leading comma.
        boolean first = baseSerialize.length() == 0;

        if (this.getTargetValuePath() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("targetValuePath: ");
            sb.appendLine(this.getTargetValuePath().serialize());
        }

        if (this.getTargetValue() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("targetValue: ");
            sb.appendLine(this.getTargetValue().serialize());
        }

        if (this.getValuePath() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("valuePath: ");
            sb.appendLine(this.getValuePath().serialize());
        }

        if (this.getValue() != null)
        {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append("value: ");
            sb.appendLine(this.getValue().serialize());
        }

        // When none of the four members is set, the base string is returned unchanged, with no
        // stray brace added.
        if (first)
        {
            return baseSerialize;
        }
        else
        {
            // Drop the base object's closing brace and append our members before closing it again.
            sb.append("}");
            // Example: a base of "{a: 1}" and a target value give "{a: 1" + ", targetValue: ...}".
            // An empty base would break this, since the end index would be -1.
            return StringHelper.substring(baseSerialize, 0, baseSerialize.length() - 1) + sb.toString();
        }

    }
}
