package com.lorvotor.controls;

/** 
 Represents a base series interface for having an actual spline series, as well as a spline fragment.
*/
abstract class SplineSeriesBaseImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	// Properties and fields

		private SplineSeriesBaseView _splineBaseView;
		public SplineSeriesBaseView getSplineBaseView()
		{
			return _splineBaseView;
		}
		public SplineSeriesBaseView setSplineBaseView(SplineSeriesBaseView value)
		{
			_splineBaseView = value;
			return value;
		}

		/**
		 * Cubic spline second derivatives, one per item in unsorted item order. A null value means
		 * the fit must be rebuilt on the next prepareFrame.
		 */
		private double[] _uColumn;
		protected double[] setUColumn(double[] value)
		{
			_uColumn = value;
			return value;
		}
		protected double[] getUColumn()
		{
			return _uColumn;
		}

	// Methods

	/** 
	 Gets the view instance that will be used to render the series.
	*/
	@Override
	protected SeriesView createView()
	{
		return new SplineSeriesBaseView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setSplineBaseView((SplineSeriesBaseView)view);
	}

	public float convertToSingle(double d)
	{
		return (float) d;
	}

	class DateTimeFrameState
	{
		public ISortingAxis sortingXAxis;
	}

	/**
	 * Builds the frame for a sorting x axis. Values are read through the sorted indices, and x
	 * positions come from each item's unscaled axis value, not from its position.
	 */
	public void prepareDateTimeFrame(final CategoryFrame frame, final Rect windowRect, final Rect viewportRect, CategoryAxisBaseImplementation xaxis, NumericYAxisImplementation yaxis, CategorySeriesView view)
	{
		final DateTimeFrameState state = new DateTimeFrameState();
		state.sortingXAxis = (ISortingAxis)Caster.dynamicCast(xaxis, ISortingAxis.class);

		Rect effectiveViewportRect = this.getEffectiveViewport(view);

		final ScalerParamsImplementation xParams, yParams;

		// Without a sorting axis there are no sorted indices to read from, so the frame is left as
		// the caller prepared it.
		if (state.sortingXAxis == null)
		{
			return;

		}
		xParams = new ScalerParamsImplementation(windowRect, viewportRect, xaxis.getIsInverted(), effectiveViewportRect);
		yParams = new ScalerParamsImplementation(windowRect, viewportRect, yaxis.getIsInverted(), effectiveViewportRect);

		// window rect - The sub window of the graph area to clip the series on, before viewport zoom.
		// viewport rect - The portion of the window rect to clip the series on, after window rect sizing.
		// graph rect - The total body of the graph area.

		final boolean markers = this.shouldDisplayMarkers();
		int markerCount = 0;
		final double offset = getOffset(xaxis, windowRect, viewportRect, effectiveViewportRect);
		Func__2<Integer, Double> xv = new Func__2<Integer, Double>() { public Double invoke(Integer i)  { return (double)i; } };
		Func__2<Integer, Double> yv = new Func__2<Integer, Double>() { public Double invoke(Integer i)  { return (Double)getValueColumn().getItem(state.sortingXAxis.getSortedIndices().inner[i]); } };
		int lastBucket = this.getCategoryView().getBucketCalculator().lastBucket;
		int firstBucket = this.getCategoryView().getBucketCalculator().firstBucket;

		// Calculate how much space between each actual axis scale point we need.
		int n = (int)Math.ceil(viewportRect._width / (lastBucket - firstBucket));

		CollisionAvoider collisionAvoider = new CollisionAvoider();

		int bucketSize = this.getCategoryView().getBucketCalculator().bucketSize;
		// With no usable buckets, no points are produced. The marker count is still reset so that
		// stale markers are hidden.
		if (bucketSize > 0 && (firstBucket > 0 || lastBucket > 0))
		{
			{
				int bucketCount = 0;
				int markerBucket = 0;
				for (int i = firstBucket; i < lastBucket + 1; i++)
				{
					float[] bucket = null;

					int itemIndex = i * bucketSize;
					if (state.sortingXAxis != null && state.sortingXAxis.getSortedIndices() != null &&
						itemIndex >= 0 && itemIndex < state.sortingXAxis.getSortedIndices().getCount())
					{
						itemIndex = state.sortingXAxis.getSortedIndices().inner[itemIndex];
					}

					// The final item has no following segment, so it only gets a marker, taken
					// from the last bucket already added.
					if (i < this.getValueColumn().getCount() - 1)
					{
						// spline calculations expect that the series is ordered by X value
						// the series may be sorted even if it is not sorted according to its axis sort index.
						double x1 = xv.invoke(i), y1 = yv.invoke(i), x2 = xv.invoke(i + 1), y2 = yv.invoke(i + 1),
							h = x2 - x1,
							u1 = getUColumn()[i], u2 = getUColumn()[i + 1]; // always use unsorted u values

						double unscaledValue = state.sortingXAxis.getUnscaledValueAt(state.sortingXAxis.getSortedIndices().inner[i]);
						double firstPointX = xaxis.getScaledValue(unscaledValue, xParams) + offset,
							firstPointY = yaxis.getScaledValue(y1, yParams);

						frame.buckets.add(new float[] {convertToSingle(firstPointX), convertToSingle(firstPointY), convertToSingle(firstPointY)});
						bucketCount++;
						markerBucket = bucketCount;

						for (int j = 1; j < n; j++)
						{
							double pp = (double)j / (double)n;
							double x = x1 + h * pp;
							double a = (x2 - x) / h, b = (x - x1) / h;
							// Cubic spline on a unit step, with a and b as linear weights. For
							// example, pp = 0.25 gives a = 0.75 and b = 0.25. The u terms bend the
							// curve and vanish at both ends, where a or b equals 0 or 1.
							double y = a * y1 + b * y2 + ((a * a * a - a) * u1 + (b * b * b - b) * u2) * (h * h) / 6.0;
							// The following two lines mean that the x values are expected to be explicitly ordered by the axis sort index.
							// This affects how we calculate subsequent "ab" points after the first one and spline series in general.
							double unscaledValueFirst = state.sortingXAxis.getUnscaledValueAt(state.sortingXAxis.getSortedIndices().inner[i]);
							double unscaledValueNext = state.sortingXAxis.getUnscaledValueAt(state.sortingXAxis.getSortedIndices().inner[i + 1]);
							// The interpolated x follows the axis's own unscaled values between
							// the two sorted items, so uneven spacing such as dates is respected.
							double currentUnscaledValue = unscaledValueFirst + ((unscaledValueNext - unscaledValueFirst) * pp);
							x = xaxis.getScaledValue(currentUnscaledValue, xParams) + offset;

							y = yaxis.getScaledValue(y, yParams);
							frame.buckets.add(new float[] {convertToSingle(x), convertToSingle(y), convertToSingle(y)});
							bucketCount++;
						}

						if (markers)
						{
							// Grab the marker bucket from the actual series values and not from the interpolation points.
							bucket = new float[] {convertToSingle(firstPointX), convertToSingle(firstPointY), convertToSingle(firstPointY)};
						}

					}
					else
					{
						// last point was never interpolated anyway. Grab it from the item source if required.
						if (markers)
						{
							if (prepareMarker(frame, (float[])Enumerable.last(new TypeInfo(float[].class), frame.buckets), collisionAvoider, Math.min(itemIndex, getFastItemsSource().getCount() - 1), markerCount, view, bucketCount - 1))
							{
								markerCount++;
							}
						}
						break;
					}
					if (markers)
					{
						if (prepareMarker(frame, bucket, collisionAvoider, Math.min(itemIndex, getFastItemsSource().getCount() - 1), markerCount, view, markerBucket - 1))
						{
							markerCount++;
						}
					}
				}   //end for i loop
			}
			getCategoryView().getMarkers().setCount(markerCount);

		}
		else
		{
			// Even if we dont prepare points, we should still reflect the correct marker count.
			getCategoryView().getMarkers().setCount(markerCount);
		}
	}

	public boolean prepareMarker(CategoryFrame frame, float[] bucket, CollisionAvoider collisionAvoider, int itemIndex, int markerCount, CategorySeriesView view, int bucketIndex)
	{
		double x = bucket[0], y = bucket[1];
		// An 11 by 11 rectangle centred on the point is what collision avoidance tests against
		// overlapping markers.
		Rect markerRect = new Rect(x - 5, y - 5, 11, 11);
		// NaN points never receive a marker, and the caller's marker count does not advance.
		if (!Double.isNaN(x) && !Double.isNaN(y))
		{
			if (collisionAvoider.tryAdd(markerRect))
			{
				frame.markers.add(new Point(x, y));

				// Assign the marker's data item.
				final Marker marker = (Marker)view.getMarkers().getItem(markerCount);
				((DataContext)marker.getContent()).setItem(getFastItemsSource().getItem(itemIndex));
				marker.setMarkerBucket(bucketIndex);
				return true;
			}
		}
		return false;
	}

	class FrameState
	{
		public SafeSortedReadOnlyDoubleCollection sorted;
	}

	// Frame buckets for splines hold interpolated points between each key point of the data series,
	// while markers are placed only on the key points.
	@Override
	public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		final FrameState state = new FrameState();
		// Baseline the presentation of buckets, then spline-stretch them.
		super.prepareFrame(frame, view);
		// With zero or one base bucket there is nothing to join into a curve, so the base frame is
		// kept.
		if (frame.buckets.getCount() <= 1)
		{
			return;

		}
		if (view.getBucketCalculator().bucketSize == 0)
		{
			return;

		}
		final Rect windowRect = view.getWindowRect();
		final Rect viewportRect = view.getViewport();
		Rect effectiveViewportRect = this.getEffectiveViewport(view);

		final CategoryAxisBaseImplementation xaxis = this.getCachedXAxis();
		final NumericYAxisImplementation yaxis = this.getCachedYAxis();

		final ScalerParamsImplementation xParams, yParams;

		xParams = new ScalerParamsImplementation(windowRect, viewportRect, xaxis.getIsInverted(), effectiveViewportRect);
		yParams = new ScalerParamsImplementation(windowRect, viewportRect, yaxis.getIsInverted(), effectiveViewportRect);

		// window rect - The sub window of the graph area to clip the series on, before viewport zoom.
		// viewport rect - The portion of the window rect to clip the series on, after window rect sizing.
		// graph rect - The total body of the graph area.

		frame.buckets.clear();
		// The buckets are rebuilt below as spline samples. Markers are cleared too, so their
		// indices line up with the new buckets.
		frame.markers.clear();
		final boolean markers = this.shouldDisplayMarkers();
		int markerCount = 0;

		ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class);

		// Sorted indices that do not match the item count would index out of range, so the frame
		// stays empty.
		if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != getFastItemsSource().getCount())
		{
			// just do nothing basically.
			return;

		}

		final double offset = getOffset(xaxis, windowRect, viewportRect, effectiveViewportRect);

		Func__2<Integer, Double> xv = new Func__2<Integer, Double>() { public Double invoke(Integer i)  { return (double)i; } };
		Func__2<Integer, Double> yv = new Func__2<Integer, Double>() { public Double invoke(Integer i)  { return (Double)getValueColumn().getItem(i); } };
		int bucketSize = view.getBucketCalculator().bucketSize;
		// The fit is rebuilt only when it is missing or stale, and only for one item per bucket or
		// a sorting axis. Other aggregated buckets are drawn unsmoothed.
		if ((getUColumn() == null || getUColumn().length != getValueColumn().getCount()) && (bucketSize == 1 || sortingXAxis != null))
		{
			// A NaN end derivative selects the natural spline. Any other type clamps the end
			// slopes to 0.
			double endPointsFirstDerivative = (getSplineType() == SplineType.NATURAL) ? Double.NaN : 0.0;
			if (getCachedXAxis() != null && Caster.dynamicCast(getCachedXAxis(), ISortingAxis.class) != null && ((ISortingAxis)getCachedXAxis()).getSortedIndices() != null)
			{
				// The fit is computed on values in axis sort order, with NaN filling any index
				// that cannot be resolved.
				state.sorted = new SafeSortedReadOnlyDoubleCollection(getValueColumn(), ListCaster.toIListInt(((ISortingAxis)getCachedXAxis()).getSortedIndices()), Double.NaN);
				yv = new Func__2<Integer, Double>() { public Double invoke(Integer i)  { return state.sorted.getItem(i); } };
			}

			setUColumn(Numeric.safeCubicSplineFit(this.getValueColumn().getCount(), xv, yv, endPointsFirstDerivative, endPointsFirstDerivative));
		}
		int lastBucket = view.getBucketCalculator().lastBucket;
		int firstBucket = view.getBucketCalculator().firstBucket;

		// Calculate how much space between each actual axis scale point we need.
		int n = (int)Math.ceil(viewportRect._width / (lastBucket - firstBucket));

		CollisionAvoider collisionAvoider = new CollisionAvoider();

		// The sorting axis path runs only after the fit above, because it reads the u column.
		if (sortingXAxis != null)
		{
			this.prepareDateTimeFrame(frame, windowRect, viewportRect, xaxis, yaxis, view);
			return;
		}

		AnchoredCategorySeriesView anchoredView = (AnchoredCategorySeriesView)view;

		// The cached values must be released at the end by unCacheValues. The early break still
		// reaches that call.
		anchoredView.cacheValues();

		int bucketCount = 0;
		int markerBucket = 0;

		for (int i = firstBucket; i <= lastBucket; i++)
		{
			float[] bucket = null;

			if (bucketSize == 1)
			{
				if (i >= getValueColumn().getCount() - 1)
				{
					// last point was never interpolated anyway. Grab it from the item source if required.
					if (markers)
					{
						// The marker reuses the last bucket added, which is the previous segment's
						// final sample.
						if (prepareMarker(frame, ((float[][])frame.buckets.inner)[frame.buckets.getCount() - 1], collisionAvoider, Math.min(i * bucketSize, getFastItemsSource().getCount() - 1), markerCount, view, bucketCount - 1))
						{
							markerCount++;
						}
					}
					break;
				}

				// spline calculations expect that the series is ordered by X value
				// the series may be sorted even if it is not sorted according to its axis sort index.
				double x1 = xv.invoke(i), y1 = yv.invoke(i), x2 = xv.invoke(i + 1), y2 = yv.invoke(i + 1),
					h = x2 - x1,
					u1 = getUColumn()[i], u2 = getUColumn()[i + 1]; // always use unsorted u values

				double firstPointX = xaxis.getScaledValue(x1, xParams) + offset,
					firstPointY = yaxis.getScaledValue(y1, yParams);

				frame.buckets.add(new float[] {convertToSingle(firstPointX), convertToSingle(firstPointY), convertToSingle(firstPointY)});
				bucketCount++;
				markerBucket = bucketCount;

				for (int j = 1; j < n; j++)
				{
					double x = x1 + h * j / n, a = (x2 - x) / h, b = (x - x1) / h,
						y = a * y1 + b * y2 + ((a * a * a - a) * u1 + (b * b * b - b) * u2) * (h * h) / 6.0;

					x = xaxis.getScaledValue(x, xParams) + offset;
					y = yaxis.getScaledValue(y, yParams);
					frame.buckets.add(new float[] {convertToSingle(x), convertToSingle(y), convertToSingle(y)});
					bucketCount++;
				}


				if (markers)
				{
					// Grab the marker bucket from the actual series values and not from the interpolation points.
					bucket = view.getBucketCalculator().getBucket(i);
					// The raw bucket is in axis units. Converting it in place gives the marker
					// pixel coordinates matching the key point.
					bucket[0] = (float)(xaxis.getScaledValue(bucket[0], xParams) + offset);
					bucket[1] = (float)yaxis.getScaledValue(bucket[1], yParams);
					bucket[2] = (float)yaxis.getScaledValue(bucket[2], yParams);
				}

			}
			else
			{
				bucket = view.getBucketCalculator().getBucket(i);
				// A NaN bucket is skipped, but the marker attempt still runs and is rejected by
				// the NaN check in prepareMarker.
				if (!Float.isNaN(bucket[0]))
				{
					bucket[0] = (float)(xaxis.getScaledValue(bucket[0], xParams) + offset);
					bucket[1] = (float)yaxis.getScaledValue(bucket[1], yParams);
					bucket[2] = (float)yaxis.getScaledValue(bucket[2], yParams);
					frame.buckets.add(bucket);
					bucketCount++;
					markerBucket = bucketCount;
				}

			}
			if (markers)
			{
				if (prepareMarker(frame, bucket, collisionAvoider, Math.min(i * bucketSize, getFastItemsSource().getCount() - 1), markerCount, view, markerBucket - 1))
				{
					markerCount++;
				}
			}
		} // for i
		anchoredView.unCacheValues();
		view.getMarkers().setCount(markerCount);
	}

	private double calculateSplineValue(double p, double x1, double y1, double x2, double y2, double u1, double u2)
	{
		// cubic spline interpolation between two points
		double h = x2 - x1,
			x = x1 + h * p,
			a = (x2 - x) / h, b = (x - x1) / h,
			y = a * y1 + b * y2 + ((a * a * a - a) * u1 + (b * b * b - b) * u2) * (h * h) / 6.0;
		return y;
	}

	@Override
	protected double getInterpolatedSeriesValue(double p, IList__1<Double> column, int prevItem, int nextItem, int unsortedPrevItem, int unsortedNextItem, double offset, boolean isSorting)
	{
		double prevValue = Double.NaN;
		if (prevItem >= 0 && prevItem < column.getCount())
		{
			prevValue = (Double)column.getItem(prevItem);

		}
		double nextValue = Double.NaN;
		if (nextItem >= 0 && nextItem < column.getCount())
		{
			nextValue = (Double)column.getItem(nextItem);

		}
		// At the ends of the data there is no spline segment, so the existing endpoint value is
		// returned directly.
		if (unsortedNextItem == 0)
			return nextValue;
		else if (unsortedPrevItem == column.getCount() - 1)
			return prevValue;

		// With an offset, a missing neighbour holds the nearer value for its half of the category
		// instead of yielding NaN. This does not apply on sorting axes.
		if (Double.isNaN(nextValue) && offset != 0 && p <= 0.5 && !isSorting)
			return prevValue;
		else if (Double.isNaN(prevValue) && offset != 0 && p >= 0.5 && !isSorting)
			return nextValue;

		int x1 = unsortedPrevItem, x2 = unsortedNextItem;
		double y1 = prevValue, y2 = nextValue, u1 = Double.NaN, u2 = Double.NaN;
		// The u values stay NaN when the fit is missing or out of range, so the result is NaN.
		if (getUColumn() != null && unsortedPrevItem >= 0 && unsortedPrevItem < getUColumn().length)
		{
			u1 = getUColumn()[unsortedPrevItem];

		}
		if (getUColumn() != null && unsortedNextItem >= 0 && unsortedNextItem < getUColumn().length)
		{
			u2 = getUColumn()[unsortedNextItem];

		}
		return this.calculateSplineValue(p, x1, y1, x2, y2, u1, u2);
	}

	public double getOffset(CategoryAxisBaseImplementation axis, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		CategoryMode categoryMode = this.preferredCategoryMode(axis);
		// MODE0 is promoted to MODE1 when the axis itself is not in MODE0, so points sit at the
		// category centres.
		if (categoryMode == CategoryMode.MODE0 && axis.getCategoryMode() != CategoryMode.MODE0)
			categoryMode = CategoryMode.MODE1;
		double offset = 0;
		switch (categoryMode)
		{
			case MODE0:
				offset = 0;
				break;
			case MODE1:
				// Half a category width moves points from the category edge to its middle.
				offset = 0.5 * axis.getCategorySize(windowRect, viewportRect, effectiveViewportRect);
				break;
			case MODE2:
				offset = axis.getGroupCenter(this.getIndex(), windowRect, viewportRect, effectiveViewportRect);
				break;
			default:
				break;
		}
		// The offset is negated so that it moves toward the category centre on a reversed axis.
		if (axis.getIsInverted())
			offset = -offset;
		return offset;
	}

		/** 
		 Gets or sets the SplineType property (DependencyProperty). 
		*/
		public static DependencyProperty splineTypeProperty = DependencyProperty.register("SplineType", SplineType.class, SplineSeriesBaseImplementation.class,
			(new PropertyMetadata(SplineType.NATURAL, new PropertyChangedCallback() { public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs e) {
			((SplineSeriesBaseImplementation)sender).raisePropertyChanged("SplineType", e.getOldValue(), e.getNewValue()); } })));
		public SplineType setSplineType(SplineType value)
		{
			setValue(splineTypeProperty, value);
			return value;
		}
		public SplineType getSplineType()
		{
			return (SplineType)getValue(splineTypeProperty);
		}

	protected void splineFitMustBeRecalculated()
	{
		setUColumn(null);
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// The fit is invalidated before the base update runs, so any render it triggers does not
		// use u values from old data.
		switch (propertyName != null ? propertyName : "")
		{
			case "ValueColumn":
			case "FastItemsSource":
				splineFitMustBeRecalculated();
				break;
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		switch (propertyName != null ? propertyName : "")
		{

			case "SplineType":
				splineFitMustBeRecalculated();
				// The fit is cleared first so that this render rebuilds it with the new end
				// conditions.
				renderSeries(false);
				notifyThumbnailAppearanceChanged();
				break;
		}
	}

	@Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// Any data change makes the u values stale, so they are dropped before the base class
		// re-renders.
		splineFitMustBeRecalculated();
		super.dataUpdatedOverride(action, position, count, propertyName);
	}

}
