package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Rect;

/**
 * Helper class to transform data points from Viewport to the PlotArea rectangle in PxPlotAreaRect area and vice versa.
 */
public class ViewportUtils
{
	/**
	 * Transforms X coordinate of provided point to PlotArea rectangle (PxPlotAreaRect) in XamDataChart
	 */
	public static double transformXToViewport(double xValue, Rect windowRect, Rect viewportRect)
	{
		// Linear map that puts the window's left edge on the viewport's left edge. Example: window
		// left 0.25, width 0.5, viewport left 0, width 800, x 0.5 gives 0 + 800 * 0.25 / 0.5 =
		// 400. A zero window width gives Infinity or NaN, not an exception.
		return viewportRect._left + viewportRect._width * (xValue - windowRect._left) / windowRect._width;
	}

	/**
	 * Transforms X coordinate of provided point from PlotArea rectangle (PxPlotAreaRect) in XamDataChart
	 */
	public static double transformXFromViewport(double xValue, Rect windowRect, Rect viewportRect)
	{
		// Inverse of transformXToViewport: 400 maps back to (400 - 0) * 0.5 / 800 + 0.25 = 0.5.
		return ((xValue - viewportRect._left) * windowRect._width / viewportRect._width) + windowRect._left;
	}

	/**
	 * Transforms Y coordinate of provided point to PlotArea rectangle (PxPlotAreaRect) in XamDataChart
	 */
	public static double transformYToViewport(double yValue, Rect windowRect, Rect viewportRect)
	{
		// Same mapping on the vertical axis, using top and height in place of left and width.
		return viewportRect._top + viewportRect._height * (yValue - windowRect._top) / windowRect._height;
	}

	/**
	 * Transforms Y coordinate of provided point from PlotArea rectangle (PxPlotAreaRect) in XamDataChart
	 */
	public static double transformYFromViewport(double yValue, Rect windowRect, Rect viewportRect)
	{
		return ((yValue - viewportRect._top) * windowRect._height / viewportRect._height) + windowRect._top;
	}

	/**
	 * Transforms rectangle width from PmPlotAreaRect area to Viewport
	 */
	public static double transformXToViewportLength(double xValue, Rect windowRect, Rect viewportRect)
	{
		// A length only scales and takes no offset: 0.1 in a window of width 0.5 over 800 pixels
		// gives 160.
		return viewportRect._width * xValue / windowRect._width;
	}

	/**
	 * Transforms rectangle width from Viewport to PmPlotAreaRect area in XamDataChart
	 */
	public static double transformXFromViewportLength(double xValue, Rect windowRect, Rect viewportRect)
	{
		return windowRect._width * xValue / viewportRect._width;
	}

	/**
	 * Transforms rectangle height from PmPlotAreaRect to Viewport in XamDataChart
	 */
	public static double transformYToViewportLength(double yValue, Rect windowRect, Rect viewportRect)
	{
		return viewportRect._height * yValue / windowRect._height;
	}
}
