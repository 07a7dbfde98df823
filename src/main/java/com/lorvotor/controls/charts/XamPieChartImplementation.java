package com.lorvotor.controls.charts;

/**
 * The concrete pie chart that PieChartView runs on; data, slices, labels, the others slice and the
 * slice click event all come from PieChartBaseImplementation.
 */
public class XamPieChartImplementation extends PieChartBaseImplementation
{
	public XamPieChartImplementation()
	{
		super();
		// Its own class is the style key, so its style is found by this type.
		setDefaultStyleKey(XamPieChartImplementation.class);
	}
}
