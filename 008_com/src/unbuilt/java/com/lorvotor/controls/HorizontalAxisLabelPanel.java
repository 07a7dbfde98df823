package com.lorvotor.controls;

/**
 * Label panel for a horizontal axis; accepts only the four top and bottom locations and falls back
 * to the outside bottom.
 */
class HorizontalAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.OUTSIDE_BOTTOM;
	}

	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		if (location == AxisLabelsLocation.INSIDE_BOTTOM || location == AxisLabelsLocation.INSIDE_TOP || location == AxisLabelsLocation.OUTSIDE_BOTTOM || location == AxisLabelsLocation.OUTSIDE_TOP)
		{
			return true;
		}
		return false;
	}
}
