package com.lorvotor.graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * Gradient whose stops are kept in the order given.
 */
public class LinearGradientBrush extends Brush {
	@Override
	public BrushType getBrushType() {
		return BrushType.LINEAR_GRADIENT;
	}

	/**
	 * It is never null, because it starts empty and the same list is always returned.
	 */
	private List<GradientStop> _gradientStops = new ArrayList<GradientStop>();

	/**
	 * This is the live list, so adding to it changes this brush directly.
	 */
	public List<GradientStop> getGradientStops() {
		return _gradientStops;
	}
}
