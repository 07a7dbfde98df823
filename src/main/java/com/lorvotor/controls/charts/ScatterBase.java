package com.lorvotor.controls.charts;

import com.lorvotor.APIConverters;
import com.lorvotor.APIHelpers;
import com.lorvotor.graphics.Brush;
import com.lorvotor.system.Point;

/**
 * Represents an abstract base class for Scatter series.
 */
public abstract class ScatterBase extends MarkerSeries
{
	/**
	 * @ignore 
	 * MarkerSeries intermediate implementation class
	 */
	private ScatterBaseImplementation __ScatterBaseImplementation;

	/**
	 * Creates an instance of the ScatterBase class.
	 */
	protected ScatterBase(ScatterBaseImplementation implementation)
	{
		// The implementation is kept in a typed field as well, so scatter-specific members can be
		// called without casting.
		super(implementation);
		//---- INTERMEDIATE PROPERTY ----
		this.__ScatterBaseImplementation = implementation;
	}
	private NumericXAxis _xAxis;

	/**
	 * Gets and sets the X axis.
	 */
	public NumericXAxis getXAxis()
	{
		return _xAxis;
	}
	public void setXAxis(NumericXAxis xAxis)
	{
		// The public axis is stored before forwarding, so the getter returns the same wrapper that
		// was passed in.
		_xAxis = xAxis;
		// A null axis throws here, after the public field has already been changed.
		this.__ScatterBaseImplementation.setXAxis(xAxis.getImplementation());
	}
	private NumericYAxis _yAxis;

	/**
	 * Gets and sets the Y axis.
	 */
	public NumericYAxis getYAxis()
	{
		return _yAxis;
	}
	public void setYAxis(NumericYAxis yAxis)
	{
		_yAxis = yAxis;
		this.__ScatterBaseImplementation.setYAxis(yAxis.getImplementation());
	}

	/**
	 * Gets and sets the thickness of the trend line.
	 */
	public double getTrendLineThickness()
	{
		return this.__ScatterBaseImplementation.getTrendLineThickness();
	}
	public void setTrendLineThickness(int unit, double value)
	{
		// The thickness is converted from the given unit to pixels before it is forwarded, so the
		// implementation always gets pixels.
		value = APIHelpers.toMarginPixelUnits(unit, value);
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setTrendLineThickness(value);
	}

	/**
	 * @ignore 
	 * Gets a value indicating whether the implementation external to the library is scatter or category.
	 */
	@Override
	public boolean getIsScatter()
	{
		// The scatter flag comes from the implementation, not from this wrapper.
		return this.__ScatterBaseImplementation.getIsScatter();
	}

	/**
	 * Gets and sets the property path that will be used to get the value used on the X axis from each item.
	 */
	public String getXMemberPath()
	{
		return this.__ScatterBaseImplementation.getXMemberPath();
	}
	public void setXMemberPath(String value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setXMemberPath(value);
	}

	/**
	 * Gets and sets the property path that will be used to get the value used on the Y axis from each item.
	 */
	public String getYMemberPath()
	{
		return this.__ScatterBaseImplementation.getYMemberPath();
	}
	public void setYMemberPath(String value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setYMemberPath(value);
	}

	/**
	 * Gets and sets the type of trend lines to be used.
	 */
	public TrendLineType getTrendLineType()
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.getTrendLineType();
	}
	public void setTrendLineType(TrendLineType value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setTrendLineType(value);
	}

	/**
	 * Gets and sets the brush used by the trend line.
	 */
	public Brush getTrendLineBrush()
	{
		// The implementation keeps its own brush type, so both the getter and the setter convert
		// between the two representations.
		return APIConverters.convertBrush(this.__ScatterBaseImplementation.getTrendLineBrush());
}
	public void setTrendLineBrush(Brush value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setTrendLineBrush(APIConverters.convertBrush(value));
	}

	/**
	 * @ignore 
	 * Gets the actual brush used by the trend line.
	 */
	public Brush getActualTrendLineBrush()
	{
		return APIConverters.convertBrush(this.__ScatterBaseImplementation.getActualTrendLineBrush());
	}

	/**
	 * Gets and sets the trend line period of the data points to be drawn.
	 */
	public int getTrendLinePeriod()
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.getTrendLinePeriod();
	}
	public void setTrendLinePeriod(int value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setTrendLinePeriod(value);
	}

	/**
	 * Gets and sets the method to use when avoiding collisions of markers.
	 */
	public CollisionAvoidanceType getMarkerCollisionAvoidance()
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.getMarkerCollisionAvoidance();
	}
	public void setMarkerCollisionAvoidance(CollisionAvoidanceType value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setMarkerCollisionAvoidance(value);
	}

	/**
	 * Gets and sets the number relating to z order of the trend line. Smaller values appear below.
	 */
	public int getTrendLineZIndex()
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.getTrendLineZIndex();
	}
	public void setTrendLineZIndex(int value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setTrendLineZIndex(value);
	}

	/**
	 * Gets and sets the maximum amount of markers that can be rendered in one update cycle.
	 */
	public int getMaximumMarkers()
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.getMaximumMarkers();
	}
	public void setMaximumMarkers(int value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setMaximumMarkers(value);
	}

	/**
	 * @ignore 
	 * Gets and sets the error bar settings of the series.
	 */
	public ScatterErrorBarSettings getErrorBarSettings()
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.getErrorBarSettings();
	}
	public void setErrorBarSettings(ScatterErrorBarSettings value)
	{
		//---- mutate the underlying implementation ----
this.__ScatterBaseImplementation.setErrorBarSettings(value);
	}

	/**
	 * Gets the nearest data item (relative to the provided world coordinate) from the series.
	 */
	@Override
	public Object getItem(Point world)
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.getItem(world);
	}

	/**
	 * Gets the nearest data item index (relative to the provided world coordinate) from the series.
	 */
	@Override
	public int getItemIndex(Point world)
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.getItemIndex(world);
	}

	/**
	 * Scrolls the specified data item into the current visible viewport.
	 */
	@Override
	public boolean scrollIntoView(Object item)
	{
		//---- pass through from underlying implementation ----
return this.__ScatterBaseImplementation.scrollIntoView(item);
	}
}
