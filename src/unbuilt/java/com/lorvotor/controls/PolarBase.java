/*
 * Exposes a polar series through a public wrapper over a PolarBaseImplementation. Properties and
 * queries forward to the implementation given to the constructor, with brushes and points
 * converted between the public graphics types and the internal ones by APIConverters. The two axis
 * setters differ: they keep the public axis object here for their getters and pass the
 * implementation the axis's own implementation, or null.
 */
package com.lorvotor.controls;

public abstract class PolarBase extends MarkerSeries
{
	/**
	 * Same object as the one handed to the base constructor; every delegation below goes through
	 * it.
	 */
	private PolarBaseImplementation __PolarBaseImplementation;
	PolarBase(PolarBaseImplementation implementation)
{
		super(implementation);
		__PolarBaseImplementation = implementation;
	}

	private NumericAngleAxis _angleAxis;

	
	public NumericAngleAxis getAngleAxis()
	{
		return _angleAxis;
	}

	
	/**
	 * The getter returns the wrapper stored here, not something read back from the implementation,
	 * so a later getAngleAxis returns this same object.
	 */
	public void setAngleAxis(NumericAngleAxis angleAxis)
	{
		
		_angleAxis = angleAxis;
		if (angleAxis == null)
		{
			__PolarBaseImplementation.setAngleAxis(null);
		}
		else
		{
			__PolarBaseImplementation.setAngleAxis(angleAxis.getImplementation());
		}
	}
	private NumericRadiusAxis _radiusAxis;

	
	public NumericRadiusAxis getRadiusAxis()
	{
		return _radiusAxis;
	}

	
	/**
	 * Mirrors setAngleAxis: the wrapper is kept locally and only its implementation, or null,
	 * reaches the series implementation.
	 */
	public void setRadiusAxis(NumericRadiusAxis radiusAxis)
	{
		
		_radiusAxis = radiusAxis;
		if (radiusAxis == null)
		{
			__PolarBaseImplementation.setRadiusAxis(null);
		}
		else
		{
			__PolarBaseImplementation.setRadiusAxis(radiusAxis.getImplementation());
		}
	}

	
	public double getTrendLineThickness()
	{
		
		return __PolarBaseImplementation.getTrendLineThickness();
	}
	
	/**
	 * Delegates with unit code 1 to the two-argument form.
	 */
	public void setTrendLineThickness(double value)
	{
		setTrendLineThickness(1, value);
	}
	
	/**
	 * The stored value is the converted one, so getTrendLineThickness returns the pixel value, not
	 * the original argument.
	 */
	public void setTrendLineThickness(int unit, double value)
	{
		
			// Adjust the value based the desired unit type
			value = APIHelpers.toMarginPixelUnits(unit, value);
		__PolarBaseImplementation.setTrendLineThickness(value);
	}

	
	public boolean getIsPolar()
	{
		
		return __PolarBaseImplementation.getIsPolar();
	}

	
	public String getAngleMemberPath()
	{
		
		return __PolarBaseImplementation.getAngleMemberPath();
	}
	
	public void setAngleMemberPath(String value)
	{
		
		__PolarBaseImplementation.setAngleMemberPath(value);
	}

	
	public String getRadiusMemberPath()
	{
		
		return __PolarBaseImplementation.getRadiusMemberPath();
	}
	
	public void setRadiusMemberPath(String value)
	{
		
		__PolarBaseImplementation.setRadiusMemberPath(value);
	}

	
	public boolean getUseCartesianInterpolation()
	{
		
		return __PolarBaseImplementation.getUseCartesianInterpolation();
	}
	
	public void setUseCartesianInterpolation(boolean value)
	{
		
		__PolarBaseImplementation.setUseCartesianInterpolation(value);
	}

	
	public int getMaximumMarkers()
	{
		return __PolarBaseImplementation.getMaximumMarkers();
	}
	
	public void setMaximumMarkers(int value)
	{
		__PolarBaseImplementation.setMaximumMarkers(value);
	}

	
	public TrendLineType getTrendLineType()
	{
		return __PolarBaseImplementation.getTrendLineType();
	}
	
	public void setTrendLineType(TrendLineType value)
	{
		__PolarBaseImplementation.setTrendLineType(value);
	}

	
	/**
	 * Both directions convert the brush, so the implementation holds only internal brush types.
	 */
	public com.lorvotor.graphics.Brush getTrendLineBrush()
	{
		return APIConverters.convertBrush(__PolarBaseImplementation.getTrendLineBrush());
	}
	
	public void setTrendLineBrush(com.lorvotor.graphics.Brush value)
	{
		__PolarBaseImplementation.setTrendLineBrush(APIConverters.convertBrush(value));
	}

	
	/**
	 * Read-only here; the effective brush is chosen elsewhere and only converted on the way out.
	 */
	public com.lorvotor.graphics.Brush getActualTrendLineBrush()
	{
		return APIConverters.convertBrush(__PolarBaseImplementation.getActualTrendLineBrush());
	}

	
	public int getTrendLinePeriod()
	{
		return __PolarBaseImplementation.getTrendLinePeriod();
	}
	
	public void setTrendLinePeriod(int value)
	{
		__PolarBaseImplementation.setTrendLinePeriod(value);
	}

	
	public boolean scrollIntoView(Object item)
	{
		
		return __PolarBaseImplementation.scrollIntoView(item);
	}

	
	/**
	 * The public world point is converted before the lookup; getItemIndex below follows the same
	 * path but returns the index.
	 */
	public Object getItem(com.lorvotor.graphics.Point world)
	{
		
		return __PolarBaseImplementation.getItem(APIConverters.convertPoint(world));
	}

	
	public int getItemIndex(com.lorvotor.graphics.Point world)
	{
		
		return __PolarBaseImplementation.getItemIndex(APIConverters.convertPoint(world));
	}

	
	/**
	 * Whether an axis object is acceptable is decided entirely by the implementation.
	 */
	public boolean canUseAsRadiusAxis(Object axis)
	{
		
		return __PolarBaseImplementation.canUseAsRadiusAxis(axis);
	}

	
	public boolean canUseAsAngleAxis(Object axis)
	{
		
		return __PolarBaseImplementation.canUseAsAngleAxis(axis);
	}

}
