package com.lorvotor.controls.charts;

/**
 *
 * DataContext associated with each slice in the case where the SeriesView is a PieSeries.
 */
public class PieSliceDataContext extends DataContext {
	/**
	 * Gets or sets the Slice for which this is a datacontext.
	 */
	private Slice _slice;
	/**
	 * Setters return the value they were given so an assignment can be used as an expression; no
	 * validation or copying happens here.
	 */
	public Slice setSlice(Slice value)
	{
		_slice = value;
		return value;
	}
	public Slice getSlice()
	{
		return _slice;
	}

	/**
	 * Gets or sets the percent value for the slice.
	 */
	private double _percentValue;
	/**
	 * Stored as given; nothing here checks the range or that slice percentages sum to a whole.
	 */
	public double setPercentValue(double value)
	{
		_percentValue = value;
		return value;
	}
	public double getPercentValue()
	{
		return _percentValue;
	}

	/**
	 * Gets or sets whether this is dealing with the others slice.
	 */
	private boolean _isOthersSlice;
	/**
	 * Only a flag for consumers; setting it does not change the slice itself.
	 */
	public boolean setIsOthersSlice(boolean value)
	{
		_isOthersSlice = value;
		return value;
	}
	public boolean getIsOthersSlice()
	{
		return _isOthersSlice;
	}

}
