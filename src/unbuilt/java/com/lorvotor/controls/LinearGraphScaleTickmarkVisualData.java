/*
 * Wraps the primitive visual data of one tick mark path and serializes it nested under a tickPath
 * key.
 */
package com.lorvotor.controls;

class LinearGraphScaleTickmarkVisualData
{
	private PrimitiveVisualData _tickPath;
	public PrimitiveVisualData setTickPath(PrimitiveVisualData value)
	{
		this._tickPath = value;
		return value;
	}

	public PrimitiveVisualData getTickPath()
	{
		return this._tickPath;
	}

	public String serialize()
	{
		return StringHelper.add(StringHelper.add("{ tickPath: ", getTickPath().serialize()), "}");
	}
}
