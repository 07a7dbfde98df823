/*
 * Serializes a brush as braces holding a quoted type tag from getType, followed by the fields the
 * subclass writes in serializeOverride.
 */
package com.lorvotor;

/**
 * Exported description of a brush.
 */
public abstract class BrushAppearanceData implements IVisualData
{
	public abstract String getType();

	@Override
	public String serialize()
	{
		return "{ type: '" + this.getType() + "', " + this.serializeOverride() + "}";
	}

	protected abstract String serializeOverride();
}
