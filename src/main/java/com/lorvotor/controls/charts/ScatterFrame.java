package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.collections.generic.Dictionary__2;

/**
 
  A frame used to perform interpolation on a scatter series.
  
  This is a class that can be interpolated between two other frames to represent what the frame would look like between those two other frames.
 
*/
public class ScatterFrame extends ScatterFrameBase__1<ScatterFrame>
{
	//region Members

	private Dictionary__2<Object, OwnedPoint> _linePoints;

	//endregion

	//region Properties

	/**
	 
	  The points required to render the line plot.
	 
	*/
	public Dictionary__2<Object, OwnedPoint> setLinePoints(Dictionary__2<Object, OwnedPoint> value)
	{
		_linePoints = value;
		return value;
	}
	/**
	 
	  The points required to render the line plot.
	 
	*/
	public Dictionary__2<Object, OwnedPoint> getLinePoints()
	{
		return _linePoints;
	}

	//endregion

	//region Methods

	//region Constructor

	/**
	 
	  Initializes a new instance of the {@link ScatterFrame} class.
	 
	*/
	public ScatterFrame()
	{
		super(new TypeInfo(ScatterFrame.class));
		// Each frame starts with its own empty point map, so interpolation never writes into a
		// null map.
		this.setLinePoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class)));
	}

	//endregion

	//region Methods

	/**
	 
	  Sets this frame to represent what a series would look like between two frames.
	  
	  @param p The interpolated distance between the two frames.
	  @param minFrame The minimum frame for the interpolation.
	  @param maxFrame The maximum frame for the interpolation.
	 
	*/
	protected void interpolateOverride(float p, Frame minFrame, Frame maxFrame)
	{
		// The base frame state is interpolated first. The line points are added only when both
		// bounds are ScatterFrames; otherwise this frame keeps its previous line points.
		super.interpolateOverride(p, minFrame, maxFrame);
		ScatterFrame min = Caster.dynamicCast(minFrame, ScatterFrame.class);
		ScatterFrame max = Caster.dynamicCast(maxFrame, ScatterFrame.class);
		if (min != null && max != null)
		{
			// p is the distance from min toward max; for example, p = 0.5 would put each point
			// halfway between its entries in the two frames.
			this.getOwnedPointDictInterpolator().interpolate(this.getLinePoints(), p, min.getLinePoints(), max.getLinePoints(), min, max);
		}
	}

	//endregion

	//endregion
}
