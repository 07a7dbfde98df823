package com.lorvotor.system.uicore.media;

/**
 * Gradient along a line; start and end are fractions of the painted bounds and are used only
 * when useCustomDirection is set (otherwise the gradient runs from top-left to bottom-right).
 */
public class LinearGradientBrush extends Brush
{
	public GradientStop[] gradientStops = new GradientStop[0];

	public boolean useCustomDirection = false;

	/**
	 * The defaults run from (0,0) to (1,1), the same diagonal used when useCustomDirection is off.
	 */
	public double startX = 0;
	public double startY = 0;
	public double endX = 1;
	public double endY = 1;

	public LinearGradientBrush()
	{
		isGradient = true;
	}

	/**
	 * Copies the direction and each stop, so the copy's stops can be recoloured without touching
	 * this brush.
	 */
	@Override
	public LinearGradientBrush clone()
	{
		LinearGradientBrush b = new LinearGradientBrush();
		b.useCustomDirection = useCustomDirection;
		b.startX = startX;
		b.startY = startY;
		b.endX = endX;
		b.endY = endY;
		// A new array as well, so adding stops to the copy leaves this brush's array alone.
		b.gradientStops = new GradientStop[gradientStops.length];
		for (int i = 0; i < gradientStops.length; i++)
		{
			b.gradientStops[i] = gradientStops[i].clone();
		}
		return b;
	}
}
