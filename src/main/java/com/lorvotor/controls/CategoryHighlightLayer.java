package com.lorvotor.controls;

import com.lorvotor.controls.charts.AnnotationLayer;
import com.lorvotor.controls.charts.CategoryAxisBase;
import com.lorvotor.controls.charts.CategoryHighlightLayerImplementation;

/**
 * Annotation layer that highlights categories on a chosen category axis; all state except the axis
 * wrapper is kept in the implementation.
 */
public class CategoryHighlightLayer extends AnnotationLayer
{
	private CategoryHighlightLayerImplementation implementation;
	//region Properties
	private CategoryAxisBase _targetAxis;

	public CategoryAxisBase getTargetAxis()
	{
		return _targetAxis;
	}

	/**
	 * The wrapper is kept here and its implementation is passed down; null clears the
	 * implementation's axis as well.
	 */
	public void setTargetAxis(CategoryAxisBase targetAxis)
	{
		_targetAxis = targetAxis;
		if (targetAxis == null)
		{
			implementation.setTargetAxis(null);
		}
		else
		{
			implementation.setTargetAxis(targetAxis.getImplementation());
		}
	}

	/**
	Gets a value indicating whether interpolation is used on the highlight.
	*/
	public boolean getUseInterpolation()
	{
		return implementation.getUseInterpolation();
	}

	/**
	Sets a value indicating whether interpolation is used on the highlight.
	*/
	public void setUseInterpolation(boolean value)
	{
		implementation.setUseInterpolation(value);
	}

	/**
	Gets the width of the highlight band.
	*/
	public double getBandHighlightWidth()
	{
		return implementation.getBandHighlightWidth();
	}

	/**
	Sets the width of the highlight band.
	*/
	public void setBandHighlightWidth(double value)
	{
		implementation.setBandHighlightWidth(value);
	}
	//endregion

	/**
	Initializes a new instance of the {@link CategoryHighlightLayer} class.
	*/
	public CategoryHighlightLayer()
	{
		this(new CategoryHighlightLayerImplementation());
	}

	/**
	 * The implementation is given to the base class and also kept here for the typed property
	 * calls.
	 */
	CategoryHighlightLayer(CategoryHighlightLayerImplementation implementation)
	{
		super(implementation);
		this.implementation=implementation;
	}
}
