/*
 * Builds the drawable points for one spline fragment of a stacked chart. Each value is added onto
 * the low or high stack base held by the logical series link, and is rescaled to a percentage of
 * the parent's total when the parent is a 100% stacked series. prepareFrame checks its inputs,
 * fits a cubic spline and stores its second derivatives in the U column. It then either walks the
 * parent view's buckets itself or, for a sorting x axis, hands off to prepareDateTimeFrame, which
 * reads that U column. Both paths emit pixel-space buckets of up to n points per segment and place
 * collision-checked markers through prepareMarker.
 */
package com.lorvotor.controls;

abstract class SplineFragmentBaseImplementation extends SplineSeriesBaseImplementation
{
	/**
	 * Link to the logical fragment series. Its getLowValues and getHighValues arrays, indexed by
	 * item, give the stack base that a negative or a non-negative value of this fragment is added
	 * to.
	 */
	private StackedFragmentSeriesImplementation _logicalSeriesLink;
	public StackedFragmentSeriesImplementation setLogicalSeriesLink(StackedFragmentSeriesImplementation value)
	{
		this._logicalSeriesLink = value;
		return value;
	}
	public StackedFragmentSeriesImplementation getLogicalSeriesLink()
	{
		return this._logicalSeriesLink;
	}
	/**
	 * Stacked series this fragment belongs to. It supplies the axes, the items source, the lows
	 * and highs summed into 100% totals, and the views whose bucket ranges prepareFrame walks.
	 */
	private StackedSeriesBaseImplementation __parentSeries = null;
	public StackedSeriesBaseImplementation setParentSeries(StackedSeriesBaseImplementation value)
	{
		this.__parentSeries = value;
		return value;
	}
	public StackedSeriesBaseImplementation getParentSeries()
	{
		return this.__parentSeries;
	}
	@Override
	public boolean getIsDropShadowSupported()
	{
		return false;
	}

	/**
	 * Determines the preferred category mode for rendering this series with the given axis.
	 * @param axis 
	 * @return Preferred category mode for this series.
	 */
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE0;
	}
	
	/**
	 * Places one marker centred on bucket[0], bucket[1] and binds it to the item at itemIndex.
	 * Returns true only when a marker was placed, so callers advance markerCount only then and
	 * reuse the same slot after a rejection.
	 */
	@Override
	public boolean prepareMarker(CategoryFrame frame, float[] bucket, CollisionAvoider collisionAvoider, int itemIndex, int markerCount, CategorySeriesView view, int markerBucket)
	{
		double x = (double)bucket[0];
		double y = (double)bucket[1];
		// The 11 by 11 pixel box starts 5 pixels left of and above the point, so a point at (100,
		// 40) covers 95..106 by 35..46. tryAdd refuses it if it overlaps a marker this avoider has
		// already accepted.
		Rect markerRect = new Rect(x - 5.0, y - 5.0, 11.0, 11.0);
		// Non-finite coordinates, such as an aggregated bucket with a NaN x, are rejected before
		// the avoider is touched.
		if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y) || !collisionAvoider.tryAdd(markerRect))
		{
			return false;
		}

		frame.markers.add(new Point(x, y));
		// Slot markerCount of the view's markers is reused for this point, and the caller sets the
		// marker count to the final total afterwards.
		Marker marker = view.getMarkers().getItem(markerCount);
		((DataContext)marker.getContent()).setItem(this.getFastItemsSource().getItem(itemIndex));
		marker.setMarkerBucket(markerBucket);
		return true;
	}
	@Override
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view)
	{
		boolean isValid = super.validateSeries(viewportRect, windowRect, view);

		// The axes are read from the parent series, not from this fragment, and a missing parent
		// leaves both null.
		CategoryAxisBaseImplementation xAxis = getParentSeries() == null ? null : (CategoryAxisBaseImplementation) Caster.dynamicCast(getParentSeries().fetchXAxis(), CategoryAxisBaseImplementation.class);
		AxisImplementation yAxis = getParentSeries() == null ? null : getParentSeries().fetchYAxis();

		// A missing parent, axis, items source or viewer marks the series invalid but lets the
		// checks go on. A missing value column instead returns false at once, because the checks
		// after it read that column.
		if (getParentSeries() == null || xAxis == null || xAxis.getItemsSource() == null || yAxis == null
		    || getParentSeries().getFastItemsSource() == null || xAxis.getSeriesViewer() == null
		    || yAxis.getSeriesViewer() == null)
		{
			isValid = false;
		}

		if (getValueColumn() == null)
			return false;

		// A column whose minimum and maximum are both infinite, or both NaN, is treated as having
		// nothing to plot.
		if (Double.isInfinite((double)getValueColumn().getMinimum())
		    && Double.isInfinite((double)getValueColumn().getMaximum()))
		{
			isValid = false;
		}

		if (Double.isNaN((double)getValueColumn().getMinimum())
		    && Double.isNaN((double)getValueColumn().getMaximum()))
		{
			isValid = false;
		}

		return isValid;
	}

	@Override
	public com.lorvotor.controls.AxisRange getRange(AxisImplementation axis)
	{
		return null;
	}

	/**
	 * Mutable holder shared by the anonymous accessors below, since those can only capture
	 * effectively final locals. yv rewrites index on each call.
	 */
	class PrepareDateTimeFrameClosure
	{		
		public ISortingAxis sortingXAxis;		
		public Func__2<Integer, Double> total;		
		public int index;		
		public PrepareDateTimeFrameClosure()
		{

		}
	}

	@Override
	public void prepareDateTimeFrame(CategoryFrame frame, Rect windowRect, Rect viewportRect, CategoryAxisBaseImplementation xaxis, NumericYAxisImplementation yaxis, CategorySeriesView view)
	{
		PrepareDateTimeFrameClosure closure = new PrepareDateTimeFrameClosure();
	
		closure.sortingXAxis = (ISortingAxis)Caster.dynamicCast(xaxis, ISortingAxis.class); 
		// Only a sorting x axis supplies the sorted indices and unscaled values this path needs.
		// Otherwise the frame gets nothing from here.
		if(closure.sortingXAxis == null)
		{
			return;
		}
	
		Rect effectiveViewportRect = getEffectiveViewport(view);
		final ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, xaxis.getIsInverted(), effectiveViewportRect);
		final ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, yaxis.getIsInverted(), effectiveViewportRect);
		convertToSingle((double)xaxis.getUnscaledValue(2.0, xParams) - (double)xaxis.getUnscaledValue(1.0, xParams));
	
		boolean markers = shouldDisplayMarkers();
		int markerCount = 0;
	
		double offset = getOffset(xaxis, windowRect, viewportRect, effectiveViewportRect);

		// Total used for percentage stacking: the absolute low plus the high of the parent at item
		// i. For example, lows -3 and highs 5 give 8.
		closure.total = new Func__2<Integer, Double>() {
			public Double invoke(Integer i)
			{
				return Math.abs(getParentSeries().getLows()[i]) + (double)getParentSeries().getHighs()[i];
			}
		};
		
		// Accessors for spline fragment using sorted data
		Func__2<Integer, Double> xv = new Func__2<Integer, Double>() {
			public Double invoke(Integer i)
			{
				return (double)i;
			}
		};
		
		// Maps sorted position i to its item index, then returns the stacked value there: the
		// value plus the link's low base when negative, else plus its high base. For a 100% parent
		// the sum is divided by the total and multiplied by 100, and a zero total yields 0. With
		// high base 1, value 2 and total 8, the result is 37.5.
		Func__2<Integer, Double> yv = new Func__2<Integer, Double>() {
			public Double invoke(Integer i)
			{
				closure.index = closure.sortingXAxis.getSortedIndices().inner[i];
	
				if((IStacked100Series)Caster.dynamicCast(getParentSeries(), IStacked100Series.class) != null)
				{
					if ((double)closure.total.invoke(closure.index) == 0.0)
					{
						return 0.0;
					}
					return (double)getValueColumn().getItem(closure.index) < 0 
							? ((double)getLogicalSeriesLink().getLowValues().inner[closure.index] + (double)getValueColumn().getItem(closure.index)) / closure.total.invoke(closure.index) * 100.0 
							: ((double)getLogicalSeriesLink().getHighValues().inner[closure.index] + (double)getValueColumn().getItem(closure.index)) / closure.total.invoke(closure.index) * 100.0;
				}
				else
				{
					return (double)getValueColumn().getItem(closure.index) < 0 
							? (double)getLogicalSeriesLink().getLowValues().inner[closure.index] + (double)getValueColumn().getItem(closure.index)
							: (double)getLogicalSeriesLink().getHighValues().inner[closure.index] + (double)getValueColumn().getItem(closure.index);
				}
			}
		};
		
	
		int lastBucket = (int)getCategoryView().getBucketCalculator().lastBucket;
		int firstBucket = (int)getCategoryView().getBucketCalculator().firstBucket;
		// Points per spline segment, spreading the viewport width over the visible buckets. A 400
		// pixel viewport with buckets 0 to 9 gives ceil(400 / 9) = 45.
		int n = (int)Math.ceil(viewportRect._width / ((double)lastBucket - (double)firstBucket));
	
		CollisionAvoider collisionAvoider = new CollisionAvoider();
	
		int bucketSize = (int)getCategoryView().getBucketCalculator().bucketSize;
		// Nothing is drawn when the bucket size is not positive or when neither the first nor the
		// last bucket is positive. The marker count is still set to 0 in that case.
		if (bucketSize > 0 && (firstBucket > 0 || lastBucket > 0))
		{
			int bucketCount = 0;
			for (int i = firstBucket; i < (lastBucket + 1); i++)
			{
				float[] bucket = null;
				int itemIndex = i * bucketSize;
	
				// itemIndex, used only to bind markers, is mapped from the sorted position to the
				// item's own index when it falls inside the sorted range.
				if (closure.sortingXAxis != null && (closure.sortingXAxis.getSortedIndices() != null && (itemIndex >= 0 && itemIndex < closure.sortingXAxis.getSortedIndices().getCount())))
				{
					itemIndex = closure.sortingXAxis.getSortedIndices().inner[itemIndex];
				}
	
				// Every position except the last starts a segment to i + 1. The last position only
				// places a marker on the final emitted bucket and ends the loop.
				if (i < getValueColumn().getCount() - 1)
				{
					double x1 = (double)xv.invoke(i);
					double y1 = (double)yv.invoke(i);
					double x2 = (double)xv.invoke(i + 1);
					double y2 = (double)yv.invoke(i + 1);
	
					double h = x2 - x1;
					double u1 = (double)getUColumn()[i];
					double u2 = (double)getUColumn()[i + 1];
		
					// Pixel x comes from the axis's unscaled value of the sorted item, while the
					// spline itself is evaluated in index space.
					double unscaledValue = (double)closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[i]);
					double firstPointX = (double)xaxis.getScaledValue(unscaledValue, xParams) + offset;
					double firstPointY = (double)yaxis.getScaledValue(y1, yParams);
	
					frame.buckets.add(new float[] {  (float)firstPointX, (float)firstPointY, (float)firstPointY });
					bucketCount++;
	
					for (int j = 1; j < n; j++)
					{
						double pp = (double)j / (double)n;
						double x = x1 + h * pp;
						double a = (x2 - x) / h;
						double b = (x - x1) / h;
						// Cubic spline between (x1, y1) and (x2, y2), using second derivatives u1
						// and u2 from the U column that prepareFrame fills before calling this
						// method. With h = 1, n = 4 and j = 1, a = 0.75 and b = 0.25; with y1 = 0,
						// y2 = 4 and u1 = u2 = 0 the point is y0 = 1.
						double y0 = a * y1 + b * y2 + ((a * a * a - a) * u1 + (b * b * b - b) * u2) * (h * h) / 6.0;
	
						double unscaledValueFirst = (double)closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[i]);
						double unscaledValueNext = (double)closure.sortingXAxis.getUnscaledValueAt(closure.sortingXAxis.getSortedIndices().inner[i + 1]);
	
						// When both ends share the same unscaled x and the same y, the segment
						// collapses to a point, so only its first bucket is kept.
						if (unscaledValueFirst == unscaledValueNext && y1 == y2)
						{
							break;
						}
	
						// The pixel x is a linear interpolation between the two unscaled axis
						// values at the same fraction pp, which is then scaled.
						x = unscaledValueFirst + (unscaledValueNext - unscaledValueFirst) * pp;
						x = (double)xaxis.getScaledValue(x, xParams) + offset;
	
						y0 = (double)yaxis.getScaledValue(y0, yParams);
	
						frame.buckets.add(new float[] {  (float)x, (float)y0, (float)y0 });
						bucketCount++;
					}
	
					if (markers)
					{
						bucket = new float[] {  (float)firstPointX, (float)firstPointY, (float)firstPointY };
					}
	
					// The item index is clamped to the last item of the items source.
					if (markers && prepareMarker(frame, bucket, collisionAvoider, Math.min(itemIndex, this.getFastItemsSource().getCount() - 1), markerCount, view, bucketCount - 1))
					{
						markerCount++;
					}
				}
				else
				{
					// The final position takes its marker from the last bucket already in the
					// frame.
					if (markers && prepareMarker(frame, (float[])Enumerable.last(new TypeInfo(float[].class), frame.buckets), collisionAvoider, Math.min(itemIndex, this.getFastItemsSource().getCount() - 1), markerCount, view, bucketCount - 1))
					{
						markerCount++;
					}
					break;
				}
			}
			getCategoryView().getMarkers().setCount(markerCount);
		}
		else
		{
			getCategoryView().getMarkers().setCount(markerCount);
		}
	}

	class PrepareFrameClosure
	{		
		public Func__2<Integer, Double> total;		
		public double value;		
		public SafeSortedReadOnlyDoubleCollection sorted;
		
		public PrepareFrameClosure()
		{
			
		}
	}

	@Override
	public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		PrepareFrameClosure closure = new PrepareFrameClosure();
		
		frame.clearFrame();
		// The frame was cleared just before, so each early return leaves it empty: no value
		// column, parent or link, empty stack bases, or a zero bucket size.
		if (getValueColumn() == null || getParentSeries() == null || getLogicalSeriesLink() == null)
		{
			return;
		}

		if (getLogicalSeriesLink().getLowValues().getCount() == 0 || getLogicalSeriesLink().getHighValues().getCount() == 0)
		{
			return;
		}

		if (getCategoryView().getBucketCalculator().bucketSize == 0)
		{
			return;
		}

		// The base preparation only decides whether there is anything to draw, meaning more than
		// one bucket. Its buckets and markers are cleared below and rebuilt from the spline.
		super.prepareFrame(frame, view);

		if (frame.buckets.getCount() <= 1)
		{
			return;
		}

		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		    Rect effectiveViewportRect = getEffectiveViewport(view);

		CategoryAxisBaseImplementation xaxis = (CategoryAxisBaseImplementation)Caster.dynamicCast(getParentSeries().fetchXAxis(), CategoryAxisBaseImplementation.class);
		NumericYAxisImplementation yaxis = (NumericYAxisImplementation)Caster.dynamicCast(getParentSeries().fetchYAxis(), NumericYAxisImplementation.class);
		final ScalerParamsImplementation xParams = new ScalerParamsImplementation(windowRect, viewportRect, xaxis.getIsInverted(), effectiveViewportRect);
		final ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, yaxis.getIsInverted(), effectiveViewportRect);

		frame.buckets.clear();
		frame.markers.clear();

		boolean markers = shouldDisplayMarkers();
		int markerCount = 0;
		CategorySeriesView parentView;
		// The bucket range and bucket size come from the parent's matching view (alternate,
		// thumbnail or main), so this fragment walks the parent's buckets rather than its own.
		if (view.getIsAlternateView())
		{
			getParentSeries().getAlternateFrame();
			parentView = (CategorySeriesView)getParentSeries().getAlternateViews().getItem(view.getAlternateViewIdentifier());
		}
		else
		{
			if (view == getThumbnailView())
			{
				CategoryFrame parentFrame = (CategoryFrame)getParentSeries().thumbnailFrame;
				parentView = (CategorySeriesView)Caster.dynamicCast(getParentSeries().getThumbnailView(), CategorySeriesView.class);
			}
			else
			{
				CategoryFrame parentFrame = (CategoryFrame)getParentSeries().currentFrame;
				parentView = (CategorySeriesView)getParentSeries().getCategoryView();
			}
		}

		int parentBucketSize = (int)parentView.getBucketCalculator().bucketSize;

		ISortingAxis sortingXAxis = (ISortingAxis)Caster.dynamicCast(xaxis, ISortingAxis.class);
		// The frame stays empty when the sorting axis's index count differs from the item count.
		if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
		{
			return;
		}

		// Set offset for non centered plotting.
		CategoryMode categoryMode = preferredCategoryMode(xaxis);

		// A preferred MODE0 is promoted to MODE1 when the axis itself is not in MODE0, which gives
		// a half-category offset. For example, a 50 pixel category yields 25 pixels, negated on an
		// inverted axis.
		if (categoryMode == CategoryMode.MODE0 && xaxis.getCategoryMode() != CategoryMode.MODE0)
		{
			categoryMode = CategoryMode.MODE1;
		}

		double offset = 0;
		switch (categoryMode)
		{
			case MODE0:
				offset = 0.0;
				break;

			case MODE1:
			{
				offset = 0.5 * xaxis.getCategorySize(windowRect, viewportRect, effectiveViewportRect);
				break;
			}

			case MODE2:
			{
				offset = xaxis.getGroupCenter(this.getIndex(), windowRect, viewportRect, effectiveViewportRect);
				break;
			}
		}

		if (xaxis.getIsInverted())
		{
			offset = -offset;
		}

		closure.total = new Func__2<Integer, Double>() {
			public Double invoke(Integer i)
			{
				return Math.abs(getParentSeries().getLows()[i]) + (double)getParentSeries().getHighs()[i];
			}
		};
		
		// If we assume data is sorted use index as x value
		Func__2<Integer, Double> xv = new Func__2<Integer, Double>() {
			public Double invoke(Integer i)
			{
				return (double)i;
			}
		};
		
		// Stacked value accessor
		Func__2<Integer, Double> yv = new Func__2<Integer, Double>() {
			// Non-finite values count as 0. Otherwise this follows the same stacking and
			// percentage rule as the date-time path, but is indexed directly by item.
			public Double invoke(Integer i)
			{
			    closure.value = (double)getValueColumn().getItem(i);
			    if (Double.isNaN(closure.value) || Double.isInfinite(closure.value))
			        closure.value = 0.0;
					
			    if ((IStacked100Series)Caster.dynamicCast(getParentSeries(), IStacked100Series.class) != null)
			    {
			    	if ((double)closure.total.invoke(i) == 0.0)
			        {
			    		return 0.0;
			        }
			    	
					return closure.value < 0 
							? ((double)getLogicalSeriesLink().getLowValues().inner[i] + closure.value) / (double)closure.total.invoke(i) * 100 
							: ((double)getLogicalSeriesLink().getHighValues().inner[i] + closure.value) / (double)closure.total.invoke(i) * 100;
	
			    }
	
				return closure.value < 0 ? (double)getLogicalSeriesLink().getLowValues().inner[i] + closure.value : (double)getLogicalSeriesLink().getHighValues().inner[i]  + closure.value;
			}
		};
	
		int bucketSize = (int)view.getBucketCalculator().bucketSize;
	
		// End-point first derivatives passed to the fit: NaN for a NATURAL spline type and 0 for
		// any other.
		double endPointsFirstDerivative = 0.0;
		if (getSplineType() == SplineType.NATURAL)
			endPointsFirstDerivative = Double.NaN;
		
		// With a sorting axis, the fit reads the value column through the sorted indices instead
		// of through the stacked accessor.
		if (xaxis != null && Caster.dynamicCast(xaxis, ISortingAxis.class) != null && ((ISortingAxis)xaxis).getSortedIndices() != null)
		{
			closure.sorted = new SafeSortedReadOnlyDoubleCollection(getValueColumn(), ListCaster.toIListInt(((ISortingAxis)xaxis).getSortedIndices()));
			yv = new Func__2<Integer, Double>() {
				public Double invoke(Integer i)
				{
					return (double)closure.sorted.getItem(i);
				}
			};
			
		}
	
		// Stores the fitted second derivatives that both drawing paths read as u1 and u2 at i and
		// i + 1.
		setUColumn(Numeric.safeCubicSplineFit(getValueColumn().getCount(), xv, yv, endPointsFirstDerivative, endPointsFirstDerivative));

		int firstBucket = (int)parentView.getBucketCalculator().firstBucket;
		int lastBucket = (int)parentView.getBucketCalculator().lastBucket;
		int n = (int)Math.ceil(viewportRect._width / ((double)lastBucket - (double)firstBucket));
	
		// Avoid overlapping markers.
		CollisionAvoider collisionAvoider = new CollisionAvoider();
	
		// The date-time path builds its own buckets and markers from the U column just set, so
		// collisionAvoider and n here serve only the loop below.
		if(sortingXAxis != null)
		{
			prepareDateTimeFrame(frame, windowRect, viewportRect, xaxis, yaxis, view);
		}
		else
		{
			int bucketCount = 0;
			int markerBucket = 0;
			// Stops at the last visible parent bucket or at the end of the value column, whichever
			// comes first.
			for (int i = firstBucket; i < lastBucket + 1 && i < getValueColumn().getCount(); i++)
			{
				float[] bucket = null;

				// With one item per bucket the spline is drawn point by point. Larger buckets use
				// the calculator's aggregated buckets instead.
				if (bucketSize == 1)
				{
					if (i < getValueColumn().getCount() - 1)
					{
						double x1 = (double)xv.invoke(i);
						double x2 = (double)xv.invoke(i + 1);
	
						double y1 = (double)yv.invoke(i);
						double y2 = (double)yv.invoke(i + 1);

						double h = x2 - x1;
						double u1 = (double)getUColumn()[i];
						double u2 = (double)getUColumn()[i + 1];

						double firstPointX = (double)xaxis.getScaledValue(x1, xParams) + offset;
						double firstPointY = (double)yaxis.getScaledValue(y1, yParams);

						frame.buckets.add(new float[] {  (float)firstPointX, (float)firstPointY, (float)firstPointY });
						bucketCount++;
						// markerBucket - 1 is then the frame index of this segment's first point,
						// where its marker goes.
						markerBucket = bucketCount;

						for (int j = 1; j < n; j++)
						{
							double x = x1 + h *  j / (double)n;
							double a = (x2 - x) / h;
							double b = (x - x1) / h;
							double y = a * y1 + b * y2 + ((a * a * a - a) * u1 + (b * b * b - b) * u2) * (h * h) / 6.0;

							x = (double)xaxis.getScaledValue(x, xParams) + offset;
							y = (double)yaxis.getScaledValue(y, yParams);
							frame.buckets.add(new float[] {  (float)x, (float)y, (float)y });
							bucketCount++;
						}

						if (markers)
						{
							bucket = new float[] {  (float)firstPointX, (float)firstPointY, (float)firstPointY };
						}
					}
					else
					{
						// The last item has no following segment. Its marker goes on the last
						// bucket in the frame, if there is one, and the loop ends.
						if (markers && frame.buckets.getCount() > 0 && prepareMarker(frame, ((float[][])frame.buckets.inner)[frame.buckets.getCount() - 1], collisionAvoider, Math.min(i * bucketSize, this.getFastItemsSource().getCount() - 1), markerCount, view, bucketCount - 1))
						{
							markerCount++;
						}
						break;
					}
				}
				else
				{
					// Aggregated bucket whose x and two y values are scaled in place. A NaN x
					// keeps it out of the frame, and prepareMarker then rejects its marker.
					bucket = view.getBucketCalculator().getBucket(i);
					if (!Float.isNaN(bucket[0]))
					{
						bucket[0] = (float)((double)xaxis.getScaledValue(bucket[0], xParams) + offset);
						bucket[1] = (float)yaxis.getScaledValue(bucket[1], yParams);
						bucket[2] = (float)yaxis.getScaledValue(bucket[2], yParams);
						frame.buckets.add(bucket);
						bucketCount++;
						markerBucket = bucketCount;
					}
				}

				// When markers is true, bucket is non-null here, because both branches that reach
				// this point set it.
				if (markers && prepareMarker(frame, bucket, collisionAvoider, Math.min(i * bucketSize, this.getFastItemsSource().getCount() - 1), markerCount, view, markerBucket - 1))
				{
					markerCount++;
				}
			}
			view.getMarkers().setCount(markerCount);
		}
	}


	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// Keeps the logical series link's brush equal to this fragment's actual brush. A null
		// property name matches no case.
		switch (propertyName == null ? "" : propertyName)
		{
			case "ActualBrush":
			{
				if (this.getLogicalSeriesLink() != null)
				{
					this.getLogicalSeriesLink().setActualBrush(this.getActualBrush());
				}
			}
			break;
		}
	}

}
