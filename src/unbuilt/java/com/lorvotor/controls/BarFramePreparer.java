/*
 * Prepares frames for bar series on top of CategoryFramePreparer, supplying bar-specific marker
 * placement and trend line preparation. The constructors fill in a default trend line host and
 * single-value provider unless the host itself implements the matching interface. prepareTrendline
 * passes the series' values to the trend line preparer, reordered by sorted indices when present.
 * It also passes two scaling callbacks and the current bucket range.
 */
package com.lorvotor.controls;

class BarFramePreparer extends CategoryFramePreparer
{
	public BarFramePreparer(IIsCategoryBased host)
	{
		// The one-argument form passes the host in every capability role, and the base class
		// receives whatever each cast yields.
		this(host, 
			(ISupportsMarkers)Caster.dynamicCast(host, ISupportsMarkers.class),
			(IProvidesViewport)Caster.dynamicCast(host, IProvidesViewport.class),
			(ISupportsErrorBars)Caster.dynamicCast(host, ISupportsErrorBars.class),
			(IBucketizer)Caster.dynamicCast(host, IBucketizer.class));
	}

	public BarFramePreparer(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
	{
		super(host, markersHost, viewportHost, errorBarsHost, bucketizingHost);
		// Defaults are set first and replaced only when the host implements IHasCategoryTrendline
		// or IHasSingleValueCategory, so neither is left unset.
		setTrendlineHost(new DefaultCategoryTrendlineHost());
		if (Caster.dynamicCast(host, IHasCategoryTrendline.class) != null)
		{
			setTrendlineHost((IHasCategoryTrendline)Caster.dynamicCast(host, IHasCategoryTrendline.class));
		}

		setValuesProvider(new DefaultSingleValueProvider());
		if (Caster.dynamicCast(host, IHasSingleValueCategory.class) != null)
		{
			setValuesProvider((IHasSingleValueCategory)Caster.dynamicCast(host, IHasSingleValueCategory.class));
		}
	}

	@Override
	protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, int itemIndex, int markerCount, int markerBucket)
	{
		// Unlike the fragment's version, the marker always sits at bucket[1] regardless of sign,
		// with bucket[0] as the category position.
		double x = bucket[1];
		double y = bucket[0];

		Rect markerRect = new Rect(x - 5, y - 5, 11, 11);

		if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y) || !collisionAvoider.tryAdd(markerRect))
			return false;

		frame.markers.add(new Point(x, y));

		getMarkersHost().updateMarkerTemplate(markerCount, itemIndex, markerBucket);
		return true;
	}

	/**
	 * Groups the values read by the anonymous callbacks below, which can capture only the final
	 * closure reference and not reassigned locals.
	 */
	class PrepareTrendlineClosure
	{
		public ScalerParamsImplementation sParams;
		public ScalerParamsImplementation yParams;
		public PreparationParams p;
		public double offset;
	}

	@Override
	protected void prepareTrendline(PreparationParams p, ValuesHolder h, double offset)
	{
		final PrepareTrendlineClosure closure = new PrepareTrendlineClosure();
		closure.p = p;
		closure.offset = offset;

		// A trend line is built only when its type is not NONE, a preparer exists and the period
		// is at least 1; otherwise the frame's trend is not touched.
		if (getTrendlineHost().getTrendLineType() != TrendLineType.NONE && getTrendlineHost().getTrendlinePreparer() != null && getTrendlineHost().getTrendLinePeriod() >= 1)
		{
			Rect effectiveViewportRect = closure.p.getEffectiveViewportRect();
			closure.sParams = new ScalerParamsImplementation(closure.p.getWindowRect(), closure.p.getViewportRect(), closure.p.getScaler().getIsInverted(), effectiveViewportRect);
			closure.yParams = new ScalerParamsImplementation(closure.p.getWindowRect(), closure.p.getViewportRect(), closure.p.getYScaler().getIsInverted(), effectiveViewportRect);

			IList__1<Double> values = ((SingleValuesHolder)h).getValues();
			// With sorted indices, the values are viewed through
			// SafeSortedReadOnlyDoubleCollection, so the trend follows the sorted index order
			// rather than source order.
			if (closure.p.getSortingScaler() != null && closure.p.getSortingScaler().getSortedIndices() != null)
			{
				values = new SafeSortedReadOnlyDoubleCollection(values, ListCaster.toIListInt(closure.p.getSortingScaler().getSortedIndices()));
			}

			// Copies the bucket size, first and last bucket, resolution and viewport from p, plus
			// the offset, into the params object the preparer takes.
			TrendResolutionParams trendResolutionParams = new Object()
			{
				public TrendResolutionParams invoke()
				{
						TrendResolutionParams result = new TrendResolutionParams();
						result.setBucketSize(closure.p.getBucketSize());
						result.setFirstBucket(closure.p.getFirstBucket());
						result.setLastBucket(closure.p.getLastBucket());
						result.setOffset(closure.offset);
						result.setResolution(closure.p.getResolution());
						result.setViewport(closure.p.getViewportRect());
						return result;
				}

			}.invoke();
			if (getTrendlineHost().getTrendLineType() != TrendLineType.NONE)
			{
				// The first callback scales its argument with the Y scaler and yParams, and the
				// second with the main scaler and sParams. The two param sets share window,
				// viewport and effective viewport and differ only in their scaler's inversion
				// flag.
				getTrendlineHost().getTrendlinePreparer().prepareLine(closure.p.getFrame().trend, getTrendlineHost().getTrendLineType(), values, getTrendlineHost().getTrendLinePeriod(), new Func__2<Double, Double>()
				{
					@Override
					public Double invoke(Double x)
					{
						return closure.p.getYScaler().getScaledValue(x, closure.yParams);
					}

				}, new Func__2<Double, Double>()
				{
					@Override
					public Double invoke(Double y)
					{
						return closure.p.getScaler().getScaledValue(y, closure.sParams);
					}

				}, trendResolutionParams);
			}
		}
	}
}
