package com.lorvotor.controls.charts;

import com.lorvotor.system.uicore.Visibility;

/**
Represents & manages a set of visual objects, used as a crosshair.
*/
public class CrosshairLayer extends AnnotationLayer
{
	private CrosshairLayerImplementation crosshairLayerImplementation;
	public CrosshairLayerImplementation getImplementation()
	{
		return crosshairLayerImplementation;
	}


	public CrosshairLayer()
	{
		this(new CrosshairLayerImplementation());
	}


	/**
	 * Subclasses can pass their own implementation; it is kept in this class too, for typed
	 * access.
	 */
	protected CrosshairLayer(CrosshairLayerImplementation implementation)
	{
		super(implementation);
		this.crosshairLayerImplementation = implementation;

	}


	/**
	Gets or sets the series which crosshairs should be snaped to.
	*/
	public SeriesImplementation getTargetSeries()
	{
		return this.crosshairLayerImplementation.getTargetSeries();
	}

	public void setTargetSeries(SeriesImplementation value)
	{
		this.crosshairLayerImplementation.setTargetSeries(value);
	}



	/**
	Gets or sets whether the series will snap the cursor value and find the appropriate Y value by interpolating in the underlying data.
	*/
	public boolean getUseInterpolation()
	{
		return this.crosshairLayerImplementation.getUseInterpolation();
	}

	public void setUseInterpolation(boolean value)
	{
		this.crosshairLayerImplementation.setUseInterpolation(value);
	}



	/**
	 * Visibility of the vertical crosshair line.
	 */
	public Visibility getVerticalLineVisibility()
	{
		return this.crosshairLayerImplementation.getVerticalLineVisibility();
	}

	public void setVerticalLineVisibility(Visibility value)
	{
		this.crosshairLayerImplementation.setVerticalLineVisibility(value);
	}



	/**
	 * Visibility of the horizontal crosshair line.
	 */
	public Visibility getHorizontalLineVisibility()
	{
		return this.crosshairLayerImplementation.getHorizontalLineVisibility();
	}

	public void setHorizontalLineVisibility(Visibility value)
	{
		this.crosshairLayerImplementation.setHorizontalLineVisibility(value);
	}




	public boolean getSkipUnknownValues()
	{
		return this.crosshairLayerImplementation.getSkipUnknownValues();
	}

	public void setSkipUnknownValues(boolean value)
	{
		this.crosshairLayerImplementation.setSkipUnknownValues(value);
	}






}
