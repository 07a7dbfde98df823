/*
 * Lays out labels on a horizontal axis, placing them outside below the plot by default and
 * accepting only the four inside and outside top and bottom locations.
 */
package com.lorvotor.controls.charts;

class HorizontalAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.OUTSIDEBOTTOM;
	}

	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		if (location == AxisLabelsLocation.INSIDEBOTTOM || location == AxisLabelsLocation.INSIDETOP || location == AxisLabelsLocation.OUTSIDEBOTTOM || location == AxisLabelsLocation.OUTSIDETOP)
		{
			return true;
		}
		return false;
	}
}
