/*
 * Extends the linear graph data with a target value path, a value path, target value data and
 * value data. The two scaling overrides run the base step first and then treat the two paths.
 * serialize splices the four extra fields into the text produced by the base class. Any field left
 * null is skipped by each method.
 */
package com.lorvotor.controls;

class BulletGraphVisualData extends LinearGraphVisualData
{
	private PrimitiveVisualData _targetValuePath;
	public PrimitiveVisualData getTargetValuePath()
	{
		return this._targetValuePath;
	}
	public PrimitiveVisualData setTargetValuePath(PrimitiveVisualData value)
	{
		this._targetValuePath = value;
		return value;
	}
	private PrimitiveVisualData _valuePath;
	public PrimitiveVisualData getValuePath()
	{
		return this._valuePath;
	}
	public PrimitiveVisualData setValuePath(PrimitiveVisualData value)
	{
		this._valuePath = value;
		return value;
	}
	private BulletGraphTargetValueVisualData _targetValue;
	public BulletGraphTargetValueVisualData getTargetValue()
	{
		return this._targetValue;
	}
	public BulletGraphTargetValueVisualData setTargetValue(BulletGraphTargetValueVisualData value)
	{
		this._targetValue = value;
		return value;
	}
	private ValueVisualData _value;
	public ValueVisualData getValue()
	{
		return this._value;
	}
	public ValueVisualData setValue(ValueVisualData value)
	{
		this._value = value;
		return value;
	}

	@Override
	public void scaleByViewport()
	{
		// The paths are scaled by the same viewport that the base class holds, after the base has
		// finished its own scaling.
		super.scaleByViewport();
		if (this.getTargetValuePath() != null)
		{
			this.getTargetValuePath().scaleByViewport(this.getViewport());
		}
		if (this.getValuePath() != null)
		{
			this.getValuePath().scaleByViewport(this.getViewport());
		}
	}

	@Override
	public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
	{
		super.scaleFromDevicePixels(options);
		// Only the appearances of the two paths are converted here; targetValue and value are left
		// as they are.
		if (this.getValuePath() != null)
		{
			this.getValuePath().getAppearance().scaleFromDevicePixels(options);
		}
		if (this.getTargetValuePath() != null)
		{
			this.getTargetValuePath().getAppearance().scaleFromDevicePixels(options);
		}
	}

	@Override
	public String serialize()
	{
		String baseSerialize = super.serialize();
		IGStringBuilder sb = new IGStringBuilder();
		// A comma is needed before the first added field only when the base produced some text.
		boolean first = baseSerialize.length() == 0;
		if (this.getTargetValuePath() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("targetValuePath: ");
			sb.appendLine(this.getTargetValuePath().serialize());
		}
		if (this.getTargetValue() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("targetValue: ");
			sb.appendLine(this.getTargetValue().serialize());
		}
		if (this.getValuePath() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("valuePath: ");
			sb.appendLine(this.getValuePath().serialize());
		}
		if (this.getValue() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("value: ");
			sb.appendLine(this.getValue().serialize());
		}
		// With none of the four fields set, the base text is returned unchanged.
		if (first)
		{
			return baseSerialize;
		}
		sb.append("}");
		// The last character of the base text is dropped and the new fields are appended, followed
		// by "}". For example, a base text ending in "}" becomes that text minus the brace, then
		// ", targetValuePath: ..." and a final "}".
		return StringHelper.add(StringHelper.substring(baseSerialize, 0, baseSerialize.length() - 1), sb.toString());
	}
}
