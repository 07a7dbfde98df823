package com.lorvotor.controls;

public class CrosshairLayer extends AnnotationLayer
{
	private CrosshairLayerImplementation _implementation;

	public CrosshairLayer()
	{
		this(new CrosshairLayerImplementation());
	}

	CrosshairLayer(CrosshairLayerImplementation implementation)
	{
		super(implementation);
		_implementation = implementation;
	}

	private Series _targetSeries;

	/**
	 * Gets or sets the series to display the crosshair for.
	 *
	 */
	public Series getTargetSeries()
	{
		return _targetSeries;
	}

	/**
	 * The wrapper keeps the Series object while the implementation receives that series'
	 * implementation, or null to clear the target.
	 */
	public void setTargetSeries(Series TargetSeries)
	{
		_targetSeries = TargetSeries;

		if (TargetSeries == null)
		{
			_implementation.setTargetSeries(null);
		}
		else
		{
			_implementation.setTargetSeries(TargetSeries.getImplementation());
		}
	}

	/**
	 * Gets a value indicating whether the vertical line is visibly rendered.
	 *
	 */
	public boolean getIsVerticalLineVisible()
	{
		// Any visibility other than VISIBLE reads as false; setting false stores COLLAPSED.
		return _implementation.getVerticalLineVisibility() == Visibility.VISIBLE;
	}

	public void setIsVerticalLineVisible(boolean value)
	{
		_implementation.setVerticalLineVisibility(value ? Visibility.VISIBLE : Visibility.COLLAPSED);
	}

	/**
	 * Gets a value indicating whether the horizontal line is visibly rendered.
	 *
	 */
	public boolean getIsHorizontalLineVisible()
	{
		return _implementation.getHorizontalLineVisibility() == Visibility.VISIBLE;
	}

	public void setIsHorizontalLineVisible(boolean value)
	{
		_implementation.setHorizontalLineVisibility(value ? Visibility.VISIBLE : Visibility.COLLAPSED);
	}

	/**
	 * Indicates whether the crosshair feature uses interpolation.
	 *
	 */
	public boolean getUseInterpolation()
	{
		return _implementation.getUseInterpolation();
	}

	public void setUseInterpolation(boolean value)
	{
		_implementation.setUseInterpolation(value);
	}

	/**
	 * Indicates whether unknown values should be skipped.
	 *
	 */
	public boolean getSkipUnknownValues()
	{
		return _implementation.getSkipUnknownValues();
	}

	public void setSkipUnknownValues(boolean value)
	{
		_implementation.setSkipUnknownValues(value);
	}

}
