package com.lorvotor.controls;

/** 
 * Waterfall charts are specialized versions of Bar Charts with Stacked fragments.
 */

public class WaterfallSeries extends HorizontalAnchoredCategorySeries
{
	private WaterfallSeriesImplementation __WaterfallSeriesImplementation;

	WaterfallSeriesImplementation getImplementation()
	{
		return __WaterfallSeriesImplementation;
	}


	/**
	 * The public wrapper delegates every property to a newly created implementation object.
	 */
	public WaterfallSeries()
	{
		this(new WaterfallSeriesImplementation());
	}

	WaterfallSeries(WaterfallSeriesImplementation WaterfallSeriesImpl)
	{
		super(WaterfallSeriesImpl);

		this.__WaterfallSeriesImplementation = WaterfallSeriesImpl;
	}

	/** 
	 * The solid brush color used to display negative items.
	 */
	public com.lorvotor.graphics.Brush getNegativeBrush()
	{
		// Brushes are converted between the public graphics type and the internal type on every
		// get and set.
		return APIConverters.convertBrush(this.__WaterfallSeriesImplementation.getNegativeBrush());
	}
	public void setNegativeBrush(com.lorvotor.graphics.Brush value)
	{
		this.__WaterfallSeriesImplementation.setNegativeBrush(APIConverters.convertBrush(value));
	}

	/** 
	 * The amount of rounding to apply to the corners horizontally. 0 means no rounding. Default value is 2.
	 */
	public double getRadiusX()
	{
		return this.__WaterfallSeriesImplementation.getRadiusX();
	}
	public void setRadiusX(double value)
	{
		this.__WaterfallSeriesImplementation.setRadiusX(value);
	}

	/** 
	 * The amount of rounding to apply to the corners vertically. 0 means no rounding. Default value is 2.
	 */
	public double getRadiusY()
	{
		return this.__WaterfallSeriesImplementation.getRadiusY();
	}
	public void setRadiusY(double value)
	{
		this.__WaterfallSeriesImplementation.setRadiusY(value);
	}

	/** 
	 * Returns span of the item in data coordinates.
	 */
	public double getItemSpan()
	{
		// Read-only, since the span is derived from the current axis, window and viewport.
		return this.__WaterfallSeriesImplementation.getItemSpan();
	}
}
