package com.lorvotor.controls.charts;

import com.lorvotor.Caster;
import com.lorvotor.Clipper;
import com.lorvotor.FastItemsSourceEventAction;
import com.lorvotor.Flattener;
import com.lorvotor.IHasTypeParameters;
import com.lorvotor.TypeInfo;
import com.lorvotor.system.Func__2;
import com.lorvotor.system.Point;
import com.lorvotor.system.collections.generic.IEnumerator__1;
import com.lorvotor.system.collections.generic.IList__1;
import com.lorvotor.system.collections.generic.List__1;
import com.lorvotor.system.uicore.controls.Canvas;
import com.lorvotor.system.uicore.controls.Panel;
import com.lorvotor.system.uicore.shapes.Polyline;

public abstract class TrendLineManagerBase__1<TTrendColumn>
	implements IHasTypeParameters
{
	public static final String TrendLineDashArrayPropertyName = "TrendLineDashArray";
	public static final String TrendLineTypePropertyName = "TrendLineType";
	public static final String TrendLinePeriodPropertyName = "TrendLinePeriod";
	public static final String TrendLineBrushPropertyName = "TrendLineBrush";
	public static final String TrendLineActualBrushPropertyName = "ActualTrendLineBrush";
	public static final String TrendLineThicknessPropertyName = "TrendLineThickness";
	public static final String TrendLineDashCapPropertyName = "TrendLineDashCap";
	public static final String TrendLineZIndexPropertyName = "TrendLineZIndex";

	protected TypeInfo trendColumnType;

	/** 
	 Constructor for this type.
	*/
	public TrendLineManagerBase__1(TypeInfo trendColumnType)
	{
		this.trendColumnType =  trendColumnType;
		this.setTrendColumn(new List__1<TTrendColumn>(trendColumnType));
	}

	public TypeInfo getTypeInfo()
	{
		TypeInfo info =  new TypeInfo(TrendLineManagerBase__1.class);
		info.typeParameters = new TypeInfo[]{ this.trendColumnType };
		return info;
	}

	private List__1<TTrendColumn> _trendColumn;
	/**
	 Stores the column of values needed to calculate the trend line.
	*/
	public List__1<TTrendColumn> setTrendColumn(List__1<TTrendColumn> value)
	{
		this._trendColumn = value;
		return value;
	}

	public List__1<TTrendColumn> getTrendColumn()
	{
		return this._trendColumn;
	}

	private double[] _trendCoefficients;
	/**
	 Stores the calculated trend line coefficients.
	*/
	protected double[] setTrendCoefficients(double[] value)
	{
		this._trendCoefficients = value;
		return value;
	}

	protected double[] getTrendCoefficients()
	{
		return this._trendCoefficients;
	}

	/**
	 Stores the calculated trend line points.
	*/
	public Polyline trendPolyline =  new Object () {
	public Polyline invoke() {
		Polyline newPoly = new Polyline();
		// Starts out of hit testing because it has no points yet; rasterizeTrendLine turns this on
		// once points exist.
		newPoly.setIsHitTestVisible(false);
		return newPoly;
	}
	}.invoke();

	/**
	 The polyline which contains the trend line points.
	*/
	public Polyline getTrendPolyline()
	{
		return this.trendPolyline;
	}

	/**
	 Prepares the list of points to be rendered by the trend line.
	*/
	public void rasterizeTrendLine(List__1<Point> points)
	{
		this.rasterizeTrendLine(points, null);
	}

	/**
	 Indicates whether the TrendType is one of the Fit types.
	*/
	protected boolean isFit(TrendLineType type)
	{
		// all the fits
		return (type == TrendLineType.LINEARFIT ||
			type == TrendLineType.QUADRATICFIT ||
			type == TrendLineType.CUBICFIT ||
			type == TrendLineType.QUARTICFIT ||
			type == TrendLineType.QUINTICFIT ||
			type == TrendLineType.LOGARITHMICFIT ||
			type == TrendLineType.EXPONENTIALFIT ||
			type == TrendLineType.POWERLAWFIT);
	}

	/**
	 Indicates whether the TrendType is one of the Average types.
	*/
	protected boolean isAverage(TrendLineType type)
	{
		// average types
		return (type == TrendLineType.SIMPLEAVERAGE ||
			type == TrendLineType.EXPONENTIALAVERAGE ||
			type == TrendLineType.MODIFIEDAVERAGE ||
			type == TrendLineType.CUMULATIVEAVERAGE ||
			type == TrendLineType.WEIGHTEDAVERAGE);
	}

	/**
	 Prepares the list of points to be rendered by the trend line.
	*/
	public void rasterizeTrendLine(List__1<Point> points, Clipper clipper)
	{
		// Points are cleared before the clipper is pointed at the collection, so a rerun never
		// appends to the previous frame's line and the clipper writes into an empty target.
		this.getTrendPolyline().getPoints().clear();

		if (clipper != null)
			clipper.setTarget(this.getTrendPolyline().getPoints());

		if (points != null)
		{
			IEnumerator__1 enumerator = points.getEnumerator();
			while (enumerator.moveNext())
			{
				Point point = (Point)enumerator.getCurrent();
				// erase NaN items
				if (Double.isNaN(point.getX()) || Double.isNaN(point.getY()))
				{
					continue;
				}

				if (clipper != null)
				{
					clipper.add(point);
				}
				else
				{
					this.getTrendPolyline().getPoints().add(point);
				}
			}
		}

		// The line only takes hit tests when it has at least one point; an empty or all-NaN input
		// leaves it invisible to hit testing.
		this.getTrendPolyline().setIsHitTestVisible(this.getTrendPolyline().getPoints().getCount() > 0);
	}

	/**
	 Flattens the trend line and adds the points to the result collection.
	*/
	protected void flattenTrendLine(IList__1<Point> trend, TrendResolutionParams trendParams, List__1<Point> result)
	{
		this.flattenTrendLine(trend, trendParams, result, null);
	}

	class FlattenTrendLineClosure<TTrendColumn>
	{
		public IList__1<Point> trend;
	}

	/**
	 Flattens the trend line and adds the points to the result collection.
	*/
	protected void flattenTrendLine(IList__1<Point> trend, TrendResolutionParams trendParams, List__1<Point> result, Clipper clipper)
	{
		final FlattenTrendLineClosure<TTrendColumn> closure  =  new FlattenTrendLineClosure<TTrendColumn>();
		closure.trend = trend;
		// With a clipper the output goes through it into result; without one, points are appended
		// to result directly. Either way result is never cleared here.
		if (clipper != null)
			clipper.setTarget(result);

		// Flattener yields indices into trend, not points, so each kept index is looked up again
		// below; a resolution that drops no points yields every index.
		IEnumerator__1 enumerator = Flattener.flatten(closure.trend.getCount(), new Func__2<Integer, Double>(){@Override public Double invoke(Integer index){return closure.trend.getItem(index).getX(); }}, new Func__2<Integer, Double>(){@Override public Double invoke(Integer index){return closure.trend.getItem(index).getY(); }}, trendParams.getResolution()).getEnumerator();
		while (enumerator.moveNext())
		{
			int ii = (Integer)enumerator.getCurrent();
			if (clipper != null)
			{
				clipper.add(closure.trend.getItem(ii));
			}
			else
			{
				result.add(closure.trend.getItem(ii));
			}
		}
	}

	/**
	 Attaches the trend line to the series
	*/
	public void attachPolyLine(Canvas panel, SeriesImplementation series)
	{
		if (panel != null && series != null)
		{
			// A polyline can have only one parent, so it is removed from any current panel before
			// being added to the new one.
			if (this.getTrendPolyline().getParent() != null)
			{
				this.detach();
			}

			panel.getChildren().add(this.getTrendPolyline());
		}
	}

	/**
	 Detaches the trend line from the series.
	*/
	public void detach()
	{
		if (this.getTrendPolyline() == null)
			return;

		Panel panel = Caster.dynamicCast(this.getTrendPolyline().getParent(), Panel.class);
		if (panel != null)
			panel.getChildren().remove(this.getTrendPolyline());
	}

	/**
	 Resets the generated trend points.
	*/
	public void clearPoints()
	{
		this.getTrendPolyline().getPoints().clear();
	}

	/** 
	 Reset the cached trend line coefficients and column.
	*/
	public void reset()
	{
		this.setTrendCoefficients(null);
		// Coefficients are cleared together with the column so a later calculation never reuses
		// coefficients built from stale values.
		this.getTrendColumn().clear();
	}

	/** 
	 Invoked when the datasource for the trend line has been updated.
	*/
	public void dataUpdated(FastItemsSourceEventAction action, int index, int oldIndex, String propName)
	{
		// Any structural or value change to the source data invalidates the cached column and
		// coefficients; other actions keep them.
		switch (action)
		{
			case REMOVE:
			case INSERT:
			case REPLACE:
			case CHANGE:
			case RESET:
				reset();
				break;
			default:
				break;
		}
	}

	/**
	 Invoked when a property related to the trend line has been updated. Returns true if this class was able to reflect the property update.
	*/
	public boolean propertyUpdated(Object obj, String prop, Object oldValue, Object newValue)
	{
		boolean propertyWasHandled = false;
		if (prop != null)
		{
			switch (prop)
			{
				// Thickness only affects drawing, so it is marked handled without dropping cached
				// trend data.
				case TrendLineThicknessPropertyName:
					propertyWasHandled = true;
					break;

				// Type or period changes alter the computed trend, so cached values are dropped,
				// as they are when the item source changes.
				case TrendLineTypePropertyName:
				case TrendLinePeriodPropertyName:
					this.reset();
					propertyWasHandled = true;
					break;
				case "FastItemsSource":
					this.reset();
					propertyWasHandled = true;
					break;
			}
		}

		return propertyWasHandled;
	}

}
