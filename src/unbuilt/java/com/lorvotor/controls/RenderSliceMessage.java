package com.lorvotor.controls;

/**
 * Parameters for rendering a slice.
 */
class RenderSliceMessage extends RenderingMessage
{
    /**
     * Slice appearance to be rendered.
     */
	private SliceAppearance _slice;
	public SliceAppearance setSlice(SliceAppearance value)
	{
		_slice = value;
		return value;
	}
	public SliceAppearance getSlice()
	{
		return _slice;
	}
    /**
     * Thickness of outline, if outline is shown.
     */
	public double outlineThickness;
    /**
     * Returns a string that represents the current RenderSliceMessage.
     */
	@Override
	public String toString()
	{
		// Throws if no slice has been set.
		return "RenderSliceMessage[" + getSlice().toString() + "]";
	}
    /**
     * Constructs the slice render message.
     */
	public RenderSliceMessage()
	{
		// The outline thickness defaults to 1.0.
		this.outlineThickness = 1.0;
	}
}
