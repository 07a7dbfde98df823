package com.lorvotor.controls.charts;

/**
 * Error bar host for preparers whose host draws no error bars: it has no error bar axes.
 */
public class DefaultSupportsErrorBars implements ISupportsErrorBars
{
	/**
	 * Both axes are null, so no error bar can be measured.
	 */
	public AxisImplementation getGetErrorBarsXAxis()
	{
		return null;
	}

	public AxisImplementation getGetErrorBarsYAxis()
	{
		return null;
	}
}
