package com.lorvotor.controls.charts;

import com.lorvotor.Clipper;
import com.lorvotor.ListCaster;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Func__3;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerable__1;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.iglinq.Enumerable;

/**
* Represents a trendline provider for the PolarSeries.
*/
public class PolarTrendLineManager extends TrendLineManagerBase__1<Point>
{
	/**
	* Creates an instance of the PolarTrendLineManager type.
	*/
	public PolarTrendLineManager()
	{
		super(new TypeInfo(Point.class));
	}

	/**
	* Prepares the trendline.
	*/
	public void prepareLine(List__1<Point> output, TrendLineType type, IEnumerable__1<Double> angleSource, IEnumerable__1<Double> radiusSource, int windowSize, Func__2<Double, Double> toScreenX, Func__2<Double, Double> toScreenY, TrendResolutionParams trendResolutionParams, Clipper clipper, double polarRadiusExtentScale, double polarInnerRadiusExtentScale)
	{
		class PrepareLineClosure
		{
			public IList__1<Double> angleList;
			public IList__1<Double> radiusList;
		}
		PrepareLineClosure closure = new PrepareLineClosure();

		// Holds trend points already mapped to the screen. It is flattened only if it ends up
		// non-empty.
		List__1<Point> screenTrend = new List__1<Point>(new TypeInfo(Point.class));

		// check on window and viewport
		if (!(trendResolutionParams.getWindow().getIsEmpty()) && !(trendResolutionParams.getViewport().getIsEmpty()))
		{
			closure.angleList = null;
			closure.radiusList = null;
			if (angleSource != null)
				closure.angleList = ListCaster.toIListDouble(Enumerable.toList(new TypeInfo(Double.class), angleSource));
			if (radiusSource != null)
				closure.radiusList = ListCaster.toIListDouble(Enumerable.toList(new TypeInfo(Double.class), radiusSource));
			// The point count is the shorter of the angle and radius lists. If either source is
			// null the count is 0.
			int count = 0;
			if (closure.angleList != null)
				count = closure.angleList.getCount();
			if (closure.radiusList != null)
				count = Math.min(count, closure.radiusList.getCount());
			else
				count = 0;


			// check for "None" trend line type
			if (type == TrendLineType.NONE)
			{
				// The NONE type drops any cached coefficients and column data and leaves output
				// unchanged.
				setTrendCoefficients(null);
				this.getTrendColumn().clear();
				return;
			}

			// check if we need to do a fit
			if (this.isFit(type))
			{
				this.getTrendColumn().clear();
				// calculate the fit line
				setTrendCoefficients(TrendFitCalculator.calculateFit(screenTrend, type, trendResolutionParams, getTrendCoefficients(), count, new Func__2<Integer, Double>()
				{
					public Double invoke(Integer i)
					{
						return closure.angleList.getItem(i);
					}

				}, new Func__2<Integer, Double>()
				{
					public Double invoke(Integer i)
					{
						return closure.radiusList.getItem(i);
					}

				}, toScreenX, toScreenY, polarRadiusExtentScale, polarInnerRadiusExtentScale));
			}

			// check if we need to do averaging
			if (this.isAverage(type))
			{
				// Averaging does not use coefficients. The averaged points are written into the
				// trend column in data space, then projected here.
				setTrendCoefficients(null);
				TrendAverageCalculator.calculateXYAverage(type, this.getTrendColumn(), angleSource, radiusSource, windowSize);

				IEnumerator__1 enumX = this.getTrendColumn().getEnumerator();
				while (enumX.moveNext())
				{
					Point p = (Point)enumX.getCurrent();
					double screenX = toScreenX.invoke(p.getX());
					double screenY = toScreenY.invoke(p.getY());
					// Points whose angle or radius maps to NaN on screen are dropped, so gaps
					// shorten the line rather than break the projection.
					if (!Double.isNaN(screenX) && !Double.isNaN(screenY))
					{
						Point t = new Point(screenX, screenY);
						screenTrend.add(t);
					}
				}
			}

			// if we have a list
			if (screenTrend.getCount() > 0)
			{
				// now we have our line (sampled based on window data)
				// now sample and clip based on viewport data
				flattenTrendLine(screenTrend, trendResolutionParams, output, clipper);
			}
		}
	}

	private boolean _useCartesianInterpolation;
	/**
	* For PolarSeries, indicates whether cartesian interpolation will be used.
	*/
	public boolean setUseCartesianInterpolation(boolean value)
	{
		_useCartesianInterpolation = value;
		return value;
	}
	/**
	* For PolarSeries, indicates whether cartesian interpolation will be used.
	*/
	public boolean getUseCartesianInterpolation()
	{
		return _useCartesianInterpolation;
	}

	private UnknownValuePlotting _unknownValuePlotting;
	/**
	* Gets or sets the behavior for unknown values (null).
	*/
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		_unknownValuePlotting = value;
		return value;
	}
	/**
	* Gets or sets the behavior for unknown values (null).
	*/
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return _unknownValuePlotting;
	}

	private double _radiusExtentScale;
	/**
	* For PolarSeries, indicate the scale applied to the polar radius.
	*/
	public double setRadiusExtentScale(double value)
	{
		_radiusExtentScale = value;
		return value;
	}
	/**
	* For PolarSeries, indicate the scale applied to the polar radius.
	*/
	public double getRadiusExtentScale()
	{
		return _radiusExtentScale;
	}

	private double _innerRadiusExtentScale;
	/**
	* For PolarSeries, indicate the inner radius scale applied to the polar radius.
	*/
	public double setInnerRadiusExtentScale(double value)
	{
		_innerRadiusExtentScale = value;
		return value;
	}
	/**
	* For PolarSeries, indicate the inner radius scale applied to the polar radius.
	*/
	public double getInnerRadiusExtentScale()
	{
		return _innerRadiusExtentScale;
	}

	private Func__3<Double, Double, Double> _projectX;
	/**
	* For the PolarSeries, provides a way to translate cartesian coordinates into the polar coordinate system.
	*/
	public Func__3<Double, Double, Double> setProjectX(Func__3<Double, Double, Double> value)
	{
		_projectX = value;
		return value;
	}
	/**
	* For the PolarSeries, provides a way to translate cartesian coordinates into the polar coordinate system.
	*/
	public Func__3<Double, Double, Double> getProjectX()
	{
		return _projectX;
	}

	private Func__3<Double, Double, Double> _projectY;
	/**
	* For the PolarSeries, provides a way to translate cartesian coordinates into the polar coordinate system.
	*/
	public Func__3<Double, Double, Double> setProjectY(Func__3<Double, Double, Double> value)
	{
		_projectY = value;
		return value;
	}
	/**
	* For the PolarSeries, provides a way to translate cartesian coordinates into the polar coordinate system.
	*/
	public Func__3<Double, Double, Double> getProjectY()
	{
		return _projectY;
	}

	/**
	* Converts the trendline into points suitable for displaying.
	*/
	@Override
	protected void flattenTrendLine(IList__1<Point> trend, TrendResolutionParams trendResolutionParams, List__1<Point> output, Clipper clipper)
	{
		class FlattenTrendLineClosure
		{
			public IList__1<Point> trend;
			public TrendResolutionParams trendResolutionParams;
			public Clipper clipper;
			public int angleIndex;
			public int radiusIndex;
			public int transformedXIndex;
			public int transformedYIndex;
		}
		FlattenTrendLineClosure closure = new FlattenTrendLineClosure();
		closure.trend = trend;
		closure.trendResolutionParams = trendResolutionParams;
		closure.clipper = clipper;

		// update clipper to output
		if (closure.clipper != null) closure.clipper.setTarget(output);
		PolarLinePlanner planner = new PolarLinePlanner();

		// Angle and radius are read from the trend points' X and Y. So trend must hold polar
		// values, and the projectors turn them into screen coordinates.
		planner.setAngleProvider(new Func__2<Integer, Double>()
		{
			public Double invoke(Integer i)
			{
				closure.angleIndex = i;
				return closure.trend.getItem(closure.angleIndex).getX();
			}

		}
		);
		planner.setRadiusProvider(new Func__2<Integer, Double>()
		{
			public Double invoke(Integer i)
			{
				closure.radiusIndex = i;
				return closure.trend.getItem(closure.radiusIndex).getY();
			}

		}
		);

		planner.setClipper(closure.clipper);
		planner.setCount(closure.trend.getCount());
		planner.setResolution(closure.trendResolutionParams.getResolution());
		planner.setTransformedXProvider(new Func__2<Integer, Double>()
		{
			public Double invoke(Integer index)
			{
				closure.transformedXIndex = index;
				// Requires setProjectX and setProjectY to have been called before flattening,
				// because they are invoked without a null check.
				return getProjectX().invoke(closure.trend.getItem(closure.transformedXIndex).getX(), closure.trend.getItem(closure.transformedXIndex).getY());
			}

		}
		);
		planner.setTransformedYProvider(new Func__2<Integer, Double>()
		{
			public Double invoke(Integer index)
			{
				closure.transformedYIndex = index;
				return getProjectY().invoke(closure.trend.getItem(closure.transformedYIndex).getX(), closure.trend.getItem(closure.transformedYIndex).getY());
			}

		}
		);
		planner.setUseCartesianInterpolation(this.getUseCartesianInterpolation());
		planner.setUnknownValuePlotting(this.getUnknownValuePlotting());
		planner.setViewport(closure.trendResolutionParams.getViewport());
		planner.setWindow(closure.trendResolutionParams.getWindow());

		// The planner emits its results through the clipper rather than through the argument, so
		// output is filled only when a clipper was supplied.
		planner.prepareLine(null);
	}
}
