/*
 * Public API for polar series that hands almost every property and query to a
 * PolarBaseImplementation supplied by the subclass constructor. The axis setters keep the public
 * axis wrapper for their getters and pass the wrapper's implementation down. Brushes are converted
 * between public and internal types by APIConverters on each get and set. Trend line thickness is
 * converted to pixels from the given unit before it is stored.
 */
package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.graphics.Brush;
import com.lorvotor.system.Point;

/**  
 * This class provides a means of visualizing data as points along an angle and radius axis.
 */
public abstract class PolarBase extends MarkerSeries {
	
	/**
	 * Typed reference to the same implementation object passed to super, used for the
	 * polar-specific members below.
	 */
	private PolarBaseImplementation __PolarBaseImplementation;
	
	protected PolarBase(PolarBaseImplementation implementation)
	{
		super(implementation);
		__PolarBaseImplementation = implementation;
	}

	private NumericAngleAxis _angleAxis;	
	public NumericAngleAxis getAngleAxis()
	{
		return _angleAxis;
	}

	public void setAngleAxis(NumericAngleAxis angleAxis)
	{
		_angleAxis = angleAxis;
		// The getter returns the stored wrapper, not anything read back from the implementation.
		// An axis set on the implementation by other means would leave the two out of step. A null
		// axis fails at getImplementation.
		__PolarBaseImplementation.setAngleAxis(angleAxis.getImplementation());
	}

	private NumericRadiusAxis _radiusAxis;
	public NumericRadiusAxis getRadiusAxis()
	{
		return _radiusAxis;
	}

	public void setRadiusAxis(NumericRadiusAxis radiusAxis)
	{
		_radiusAxis = radiusAxis;
		__PolarBaseImplementation.setRadiusAxis(radiusAxis.getImplementation());
	}
	
	public double getTrendLineThickness()
	{
		return __PolarBaseImplementation.getTrendLineThickness();
	}
	
	/**
	 * APIHelpers.toMarginPixelUnits converts value according to unit. As a result,
	 * getTrendLineThickness returns the converted pixel value, not the value in the original unit.
	 */
	public void setTrendLineThickness(int unit, double value)
	{
		value = APIHelpers.toMarginPixelUnits(unit, value);
		__PolarBaseImplementation.setTrendLineThickness(value);
	}
	
	@Override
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
	
	public Brush getTrendLineBrush()
	{
		// Every call converts the internal brush into the public Brush type, and the setter
		// converts in the opposite direction.
		return APIConverters.convertBrush(__PolarBaseImplementation.getTrendLineBrush());
	}
	
	public void setTrendLineBrush(Brush value)
	{
		__PolarBaseImplementation.setTrendLineBrush(APIConverters.convertBrush(value));
	}
	
	/**
	 * Only a getter exists for this resolved brush, converted the same way as TrendLineBrush.
	 */
	public Brush getActualTrendLineBrush()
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
	
	public int getTrendLineZIndex()
	{
		return __PolarBaseImplementation.getTrendLineZIndex();
	}
	
	public void setTrendLineZIndex(int value)
	{
		__PolarBaseImplementation.setTrendLineZIndex(value);
	}
	
	public boolean getClipSeriesToBounds()
	{
		return __PolarBaseImplementation.getClipSeriesToBounds();
	}
	
	public void setClipSeriesToBounds(boolean value)
	{
		__PolarBaseImplementation.setClipSeriesToBounds(value);
	}
	
	/**
	 * The query methods below return whatever the implementation returns for the given argument.
	 */
	@Override
	public boolean scrollIntoView(Object item)
	{
		return __PolarBaseImplementation.scrollIntoView(item);
	}
	
	@Override
	public Object getItem(Point world)
	{
		return __PolarBaseImplementation.getItem(world);
	}
	
	@Override
	public int getItemIndex(Point world)
	{
		return __PolarBaseImplementation.getItemIndex(world);
	}	
}
