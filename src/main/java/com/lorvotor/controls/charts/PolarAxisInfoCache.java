/*
 * Holds a snapshot of an angle axis and a radius axis, plus an items source. The constructor reads
 * each axis's logarithmic and inverted flags and the radius axis's two extent scales once. Later
 * readers then use the stored values without asking the axes again. The stored values do not
 * follow later changes to the axes unless the matching setters are called. Both axes must be
 * non-null when constructing, because their getters are called at once.
 */
package com.lorvotor.controls.charts;

public class PolarAxisInfoCache {
	
    public PolarAxisInfoCache(NumericAngleAxisImplementation numAxis, NumericRadiusAxisImplementation radAxis, 
			com.lorvotor.IFastItemsSource itemsSource)
    {
        this.setAngleAxis(numAxis);
        this.setRadiusAxis(radAxis);

        // The axes are stored first because these reads go through getAngleAxis and getRadiusAxis.
        this.setAngleAxisIsLogarithmic(this.getAngleAxis().getIsReallyLogarithmic());
        this.setAngleAxisIsInverted(this.getAngleAxis().getIsInverted());

        this.setRadiusAxisIsLogarithmic(this.getRadiusAxis().getIsReallyLogarithmic());
        this.setRadiusAxisIsInverted(this.getRadiusAxis().getIsInverted());

        // These are the outer and inner extent scales that
        // NumericRadiusAxisImplementation.getScaledValue takes, captured here so callers can pass
        // them without asking the axis again.
        this.setRadiusExtentScale(this.getRadiusAxis().getActualRadiusExtentScale());
        this.setInnerRadiusExtentScale(this.getRadiusAxis().getActualInnerRadiusExtentScale());

        // The items source is stored as given; the constructor does not read it.
        this.setFastItemsSource(itemsSource);
    }
	
	private NumericAngleAxisImplementation _angleAxis;
	public NumericAngleAxisImplementation setAngleAxis(NumericAngleAxisImplementation value)
	{
		this._angleAxis = value;
		return value;
	}
	public NumericAngleAxisImplementation getAngleAxis()
	{
		return this._angleAxis;
	}

	private NumericRadiusAxisImplementation _radiusAxis;
	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		this._radiusAxis = value;
		return value;
	}
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		return this._radiusAxis;
	}

	private boolean _angleAxisIsLogarithmic;
	public boolean setAngleAxisIsLogarithmic(boolean value)
	{
		this._angleAxisIsLogarithmic = value;
		return value;
	}
	public boolean getAngleAxisIsLogarithmic()
	{
		return this._angleAxisIsLogarithmic;
	}

	private boolean _radiusAxisIsLogarithmic;
	public boolean setRadiusAxisIsLogarithmic(boolean value)
	{
		this._radiusAxisIsLogarithmic = value;
		return value;
	}
	public boolean getRadiusAxisIsLogarithmic()
	{
		return this._radiusAxisIsLogarithmic;
	}

	private boolean _angleAxisIsInverted;
	public boolean setAngleAxisIsInverted(boolean value)
	{
		this._angleAxisIsInverted = value;
		return value;
	}
	public boolean getAngleAxisIsInverted()
	{
		return this._angleAxisIsInverted;
	}

	private boolean _radiusAxisIsInverted;
	public boolean setRadiusAxisIsInverted(boolean value)
	{
		this._radiusAxisIsInverted = value;
		return value;
	}
	public boolean getRadiusAxisIsInverted()
	{
		return this._radiusAxisIsInverted;
	}

	private com.lorvotor.IFastItemsSource _fastItemsSource;
	public com.lorvotor.IFastItemsSource setFastItemsSource(com.lorvotor.IFastItemsSource value)
	{
		this._fastItemsSource = value;
		return value;
	}
	public com.lorvotor.IFastItemsSource getFastItemsSource()
	{
		return this._fastItemsSource;
	}

	/**
	 * Copied from getActualRadiusExtentScale when constructed; a setter call replaces it, and the
	 * axis is not updated.
	 */
	private double _radiusExtentScale;
	public double setRadiusExtentScale(double value)
	{
		this._radiusExtentScale = value;
		return value;
	}
	public double getRadiusExtentScale()
	{
		return this._radiusExtentScale;
	}

	private double _innerRadiusExtentScale;
	public double setInnerRadiusExtentScale(double value)
	{
		this._innerRadiusExtentScale = value;
		return value;
	}
	public double getInnerRadiusExtentScale()
	{
		return this._innerRadiusExtentScale;
	}
}
