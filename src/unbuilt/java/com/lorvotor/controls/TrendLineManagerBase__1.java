/*
 * Holds a series' trend line state: a cached trend column, cached fit coefficients and a polyline
 * that draws them. Computed points can be reduced with flattenTrendLine and passed to
 * rasterizeTrendLine, which refills the polyline either directly or through a Clipper.
 * attachPolyLine and detach move the polyline onto and off a canvas. Data and property
 * notifications call reset, which clears both caches so the next computation starts over, and
 * propertyUpdated reports whether a redraw is needed.
 */
package com.lorvotor.controls;

abstract class TrendLineManagerBase__1<TTrendColumn> implements IHasTypeParameters
{
	/**
	 * Element type info, used both to build the trend column and to report this type's parameter.
	 */
	protected TypeInfo __tTrendColumn;

	private List__1<TTrendColumn> _trendColumn;
	public List__1<TTrendColumn> setTrendColumn(List__1<TTrendColumn> value)
	{
		_trendColumn = value;
		return value;
	}
	public List__1<TTrendColumn> getTrendColumn()
	{
		return _trendColumn;
	}

	public TypeInfo getTypeInfo()
	{
		// Reports the generic class with the element type as its single type parameter.
		TypeInfo ret = new TypeInfo(TrendLineManagerBase__1.class);
		ret.typeParameters = new TypeInfo[] { __tTrendColumn };
		return ret;
	}

	/**
	 * Cached fit coefficients; null means they still have to be computed, and reset sets them back
	 * to null.
	 */
	private double[] _trendCoefficients;
	protected double[] setTrendCoefficients(double[] value)
	{
		_trendCoefficients = value;
		return value;
	}
	protected double[] getTrendCoefficients()
	{
		return _trendCoefficients;
	}



	public TrendLineManagerBase__1(TypeInfo __tTrendColumn)
	{
		this.__tTrendColumn = __tTrendColumn;
		// The column exists from construction on, so getTrendColumn is not null afterwards.
		setTrendColumn(new List__1<TTrendColumn>(__tTrendColumn));
	}


	public Polyline getTrendPolyline()
	{
		return trendPolyline;
	}
	/**
	 * Built once per instance; it starts with hit testing off.
	 */
	public Polyline trendPolyline = new Object()
	{
		public Polyline invoke()
		{
			Polyline __ret = new Polyline();
				__ret.setIsHitTestVisible(false);
			return __ret;
		}
	}.invoke();


	public static final String TrendLineDashArrayPropertyName = "TrendLineDashArray";
	public static final String TrendLineTypePropertyName = "TrendLineType";
	public static final String TrendLinePeriodPropertyName = "TrendLinePeriod";
	public static final String TrendLineBrushPropertyName = "TrendLineBrush";
	public static final String TrendLineActualBrushPropertyName = "ActualTrendLineBrush";
	public static final String TrendLineThicknessPropertyName = "TrendLineThickness";
	public static final String TrendLineDashCapPropertyName = "TrendLineDashCap";
	public static final String TrendLineZIndexPropertyName = "TrendLineZIndex";


	public void rasterizeTrendLine(List__1<Point> trendPoints)
	{
		rasterizeTrendLine(trendPoints, (Clipper)null);
	}

	protected boolean isFit(TrendLineType type)
	{
		return type == TrendLineType.LINEAR_FIT
			|| type == TrendLineType.QUADRATIC_FIT
			|| type == TrendLineType.CUBIC_FIT
			|| type == TrendLineType.QUARTIC_FIT
			|| type == TrendLineType.QUINTIC_FIT
			|| type == TrendLineType.LOGARITHMIC_FIT
			|| type == TrendLineType.EXPONENTIAL_FIT
			|| type == TrendLineType.POWER_LAW_FIT;
	}

	/**
	 * Includes the cumulative average, which is the one average here that takes no period.
	 */
	protected boolean isAverage(TrendLineType type)
	{
		return type == TrendLineType.SIMPLE_AVERAGE
			|| type == TrendLineType.EXPONENTIAL_AVERAGE
			|| type == TrendLineType.MODIFIED_AVERAGE
			|| type == TrendLineType.CUMULATIVE_AVERAGE
			|| type == TrendLineType.WEIGHTED_AVERAGE;
	}


	public void rasterizeTrendLine(List__1<Point> trendPoints, Clipper clipper)
	{
		// Old points are cleared first, so each call replaces the line instead of extending it.
		getTrendPolyline().getPoints().clear();

		if (clipper != null)
		{
			// With a clipper, points flow through it into the polyline's point collection instead
			// of being added directly.
			clipper.setTarget(getTrendPolyline().getPoints());
		}

		if (trendPoints != null)
		{
			IEnumerator__1<Point> en = trendPoints.getEnumerator();
			while (en.moveNext())
			{
				Point point = en.getCurrent();
				// Points with a NaN coordinate are skipped; infinite coordinates are kept.
				if (Double.isNaN(point.getX()) || Double.isNaN(point.getY()))
					continue;
				if (clipper != null)
					clipper.add(point);
				else
					getTrendPolyline().getPoints().add(point);
			}
		}
		// Hit testing turns on only when at least one point reached the polyline; null or empty
		// input leaves it off.
		getTrendPolyline().setIsHitTestVisible(getTrendPolyline().getPoints().getCount() > 0);
	}

	protected void flattenTrendLine(IList__1<Point> trend, TrendResolutionParams trendResolutionParams, List__1<Point> flattenedPoints)
	{
		flattenTrendLine(trend, trendResolutionParams, flattenedPoints, null);
	}

	protected void flattenTrendLine(final IList__1<Point> trend, TrendResolutionParams trendResolutionParams, List__1<Point> flattenedPoints, Clipper clipper)
	{
		if (clipper != null)
		{
			clipper.setTarget(flattenedPoints);
		}


		// Flattener yields the indexes of the points to keep at the given resolution, reading X
		// and Y by index from trend. flattenedPoints is not cleared, so kept points are appended
		// to whatever it already holds.
		IEnumerator__1<Integer> en = Flattener.flatten(trend.getCount(), new Func__2<Integer, Double>()
		{
			public Double invoke(Integer i)
			{
				return trend.getItem(i).getX();
			}
		}, new Func__2<Integer, Double>()
		{
			public Double invoke(Integer i)
			{
				return trend.getItem(i).getY();
			}
		}, trendResolutionParams.getResolution()).getEnumerator();

		while (en.moveNext())
		{
			int i = en.getCurrent();

			if (clipper != null)
			{
				clipper.add(trend.getItem(i));
			}
			else
			{
				flattenedPoints.add(trend.getItem(i));
			}
		}
	}

	public void attachPolyLine(Canvas rootCanvas, SeriesImplementation owner)
	{
		if (rootCanvas == null || owner == null)
		{
			return;
		}

		// Removing the polyline from its current parent first keeps it from being a child of two
		// panels; owner is only checked for null.
		if (getTrendPolyline().getParent() != null)
		{
			detach();
		}

		rootCanvas.getChildren().add(getTrendPolyline());
	}

	public void detach()
	{
		if (getTrendPolyline() == null)
		{
			return;
		}

		// The polyline is removed only when its parent is a Panel; any other parent keeps it.
		Panel parent = (Panel) Caster.dynamicCast(getTrendPolyline().getParent(), Panel.class);
		if (parent != null)
		{
			parent.getChildren().remove(getTrendPolyline());
		}
	}

	public void clearPoints()
	{
		getTrendPolyline().getPoints().clear();
	}

	/**
	 * Clears the computed data only; the drawn polyline points stay until clearPoints or the next
	 * rasterizeTrendLine.
	 */
	public void reset()
	{
		setTrendCoefficients(null);
		getTrendColumn().clear();
	}

	/**
	 * Each of the five listed actions resets the caches; any other action is ignored.
	 */
	public void dataUpdated(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		switch (action)
		{
			case CHANGE:
			case REPLACE:
			case INSERT:
			case REMOVE:
			case RESET:


				reset();
				break;
		}
	}

	public boolean propertyUpdated(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		boolean requiresRender = false;
		
		// A type or period change invalidates the cached column and coefficients, thickness needs
		// only a redraw, and a new items source needs both; any other name, such as the brush,
		// returns false.
		if (TrendLineTypePropertyName.equals(propertyName) || TrendLinePeriodPropertyName.equals(propertyName))
		{
			reset();
				requiresRender = true;
		}
		else if (TrendLineThicknessPropertyName.equals(propertyName))
		{
			requiresRender = true;
		}
		else if ("FastItemsSource".equals(propertyName))
		{
			requiresRender = true;
			reset();
		}
		return requiresRender;
	}


}
