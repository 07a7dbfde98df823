package com.lorvotor.controls.charts;

/**
* Represents the view models for the series.
*/
public class BarSeries extends VerticalAnchoredCategorySeries
{
	//region Members
	private BarSeriesImplementation implementation;

	/**
	 * The implementation is stored so that the bar-specific accessors can forward to it without a
	 * cast.
	 */
	@Override
	public BarSeriesImplementation getImplementation()
	{
		return this.implementation;
	}
	//endregion

	//region Constructor
	public BarSeries()
	{
		this(new BarSeriesImplementation());
	}

	/**
	 * Subclasses may supply their own implementation, which is used both by the base class and by
	 * this wrapper.
	 */
	protected BarSeries(BarSeriesImplementation barSeriesImplementation)
	{
		super(barSeriesImplementation);

		this.implementation = barSeriesImplementation;
	}
	//endregion

	//region Methods

	public double getRadiusX()
	{
		return this.implementation.getRadiusX();
	}
	public void setRadiusX(double value)
	{
		this.implementation.setRadiusX(value);
	}

	public double getRadiusY()
	{
		return this.implementation.getRadiusY();
	}
	public void setRadiusY(double value)
	{
		this.implementation.setRadiusY(value);
	}

	/**
	* Invoked whenever application code or internal processes call applyTemplate(); in WPF, this is usually called from the layout system.
	* Specific implementations (i.e. XamDataChart) will usually override this to snapshot sub-controls.
	*/
	@Override
	public void onApplyTemplate()
	{
		this.implementation.onApplyTemplate();
	}

	/**
	* Scrolls the axes to bring a data item into view of the chart.
	* @param item The item to scroll into view.
	
	* @return True if the item is found in the data source and the view can be scrolled to the item.  False if the item does not exist in the current data context.
	*/
	@Override
	public boolean scrollIntoView(Object item)
	{
		return this.implementation.scrollIntoView(item);
	}
	//endregion
}
