package com.lorvotor.controls.charts;

/**
 * Implemented by series that can draw error bars.
 */
public interface ISupportsErrorBars
{
	/**
	 * The axis the horizontal error bars are measured on.
	 */
	AxisImplementation getGetErrorBarsXAxis();

	/**
	 * The axis the vertical error bars are measured on.
	 */
	AxisImplementation getGetErrorBarsYAxis();
}
