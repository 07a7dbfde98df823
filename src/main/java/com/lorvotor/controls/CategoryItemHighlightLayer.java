/*
 * Wraps a category item highlight implementation as a public annotation layer: each property
 * getter and setter passes straight through to it, and the marker template is converted between
 * public and inner types by DVAPIConverters. The same implementation object is given to the base
 * layer and kept here, so both act on one shared model.
 */
package com.lorvotor.controls;

import com.lorvotor.DVAPIConverters;
import com.lorvotor.controls.charts.AnnotationLayer;
import com.lorvotor.controls.charts.CategoryItemHighlightLayerImplementation;
import com.lorvotor.controls.charts.CategoryItemHighlightType;
import com.lorvotor.controls.charts.Series;
import com.lorvotor.graphics.CustomRenderTemplate;

/**
 * Public wrapper; every property other than the target series is stored in the implementation
 * object and forwarded to it.
 */
public class CategoryItemHighlightLayer extends AnnotationLayer
{
	// #region Fields
	
	
	private CategoryItemHighlightLayerImplementation _implementation;
	/**
	 * Caching the public series lets getTargetSeries return the same object that was set, rather
	 * than the inner one the implementation holds.
	 */
	private Series _targetSeries;
	
	// #endregion
	
	// #region Properties
	
	
	public Series getTargetSeries()
	{
		return this._targetSeries;
	}
	
	/**
	 * The public series is kept here while the implementation receives its inner implementation,
	 * or null when cleared.
	 */
	public void setTargetSeries(Series value)
	{
		this._targetSeries = value;
		if (value == null)
		{
			_implementation.setTargetSeries(null);
		}
		else
		{
			_implementation.setTargetSeries(value.getImplementation());
		}
	}
	
	public boolean getUseInterpolation()
	{
		return _implementation.getUseInterpolation();
	}
	
	public void setUseInterpolation(boolean value)
	{
		_implementation.setUseInterpolation(value);
	}
	
	public CategoryItemHighlightType getHighlightType()
	{
		return _implementation.getHighlightType();
	}
	
	public void setHighlightType(CategoryItemHighlightType value)
	{
		_implementation.setHighlightType(value);
	}
	
	public CustomRenderTemplate getMarkerTemplate()
	{
		// The stored template is converted back to the public type on each read; the setter
		// converts the other way before storing.
		return DVAPIConverters.convertDataTemplate(_implementation.getMarkerTemplate());
	}
	
	public void setMarkerTemplate(CustomRenderTemplate value)
	{
		_implementation.setMarkerTemplate (DVAPIConverters.convertDataTemplate(value));
	}
	
	public double getBandHighlightWidth()
	{
		return _implementation.getBandHighlightWidth();
	}
	
	public void setBandHighlightWidth(double value)
	{
		_implementation.setBandHighlightWidth(value);
	}
	
	public boolean getSkipUnknownValues()
	{
		return _implementation.getSkipUnknownValues();
	}
	
	public void setSkipUnknownValues(boolean value)
	{
		_implementation.setSkipUnknownValues(value);
	}
	
	// #endregion
	
	// #region ctor
	
	
	public CategoryItemHighlightLayer()
	{
		// Each default-constructed layer gets its own fresh implementation.
		this(new CategoryItemHighlightLayerImplementation());
	}
	
	/*internal*/ CategoryItemHighlightLayer(CategoryItemHighlightLayerImplementation implementation)
	{
		super (implementation);
		// Every accessor dereferences this field, so it must be set before any property is used.
		_implementation = implementation;
	}
	
	// #endregion
}
