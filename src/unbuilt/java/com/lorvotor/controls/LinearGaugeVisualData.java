/*
 * Extends the linear graph data with a needle path and linear needle data. scaleByViewport scales
 * the needle path after the base has done its own scaling. serialize splices these two fields into
 * the base text in the same way the bullet graph data does.
 */
package com.lorvotor.controls;

class LinearGaugeVisualData extends LinearGraphVisualData
{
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

	@Override
	public void scaleByViewport()
	{
		super.scaleByViewport();
		if (this.getNeedlePath() != null)
		{
			this.getNeedlePath().scaleByViewport(this.getViewport());
		}
	}

	@Override
	public String serialize()
	{
		String baseSerialize = super.serialize();
		IGStringBuilder sb = new IGStringBuilder();
		// A separator is needed only when the base text is non-empty.
		boolean first = baseSerialize.length() == 0;
		if (this.getNeedlePath() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("needlePath: ");
			sb.appendLine(this.getNeedlePath().serialize());
		}
		if (this.getNeedle() != null)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				sb.append(", ");
			}
			sb.append("needle: ");
			sb.appendLine(this.getNeedle().serialize());
		}
		if (first)
		{
			return baseSerialize;
		}
		sb.append("}");
		// The base text's last character is replaced by the added fields and a closing "}". If
		// neither field is set, the base text is returned unchanged instead.
		return StringHelper.add(StringHelper.substring(baseSerialize, 0, baseSerialize.length() - 1), sb.toString());
	}
}
