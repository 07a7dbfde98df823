/*
 * Prepares a CategoryFrame for drawing a category-based series. It reads scalers, the bucket range
 * and the viewport rects from the host, clears the frame's lists, can widen the bucket range past
 * unknown values, then walks the buckets, scaling each one and adding markers. prepareFrame runs
 * the steps in a fixed order: getValues, cacheValues, range widening, prepareTrendline,
 * prepareData, prepareErrorBars, unCacheValues. Subclasses supply value retrieval, y storage,
 * bucket building, scaling and marker creation. With a sorting axis, sorted items closer than one
 * pixel are merged into one bucket, and line and area series get extra start and end buckets.
 */
package com.lorvotor.controls;

/**
 * Holds the host in several role interfaces at once, so one series object can act as the category
 * host, the bucketizer, the marker source and the viewport provider.
 */
abstract class CategoryFramePreparerBase extends FramePreparer
{
	/**
	 * Supplies the bucket range, the bucket contents and value caching; getParams and prepareFrame
	 * stop early when it is null.
	 */
	private IBucketizer _bucketizingHost;

	private IIsCategoryBased _categoryBasedHost;

	/**
	 * When true, prepareFrame moves the first and last bucket outward until it reaches items whose
	 * y values are both non-NaN.
	 */
	private boolean _skipUnknowns;

	public CategoryFramePreparerBase(IIsCategoryBased host)
	{
		// Casts the single host to each role interface; getParams checks the bucketizer role for
		// null, so a host that lacks it yields no frame.
		this(host,
			(ISupportsMarkers)Caster.dynamicCast(host, com.lorvotor.controls.ISupportsMarkers.class),
			(IProvidesViewport)Caster.dynamicCast(host, com.lorvotor.controls.IProvidesViewport.class),
			(ISupportsErrorBars)Caster.dynamicCast(host, com.lorvotor.controls.ISupportsErrorBars.class),
			(IBucketizer)Caster.dynamicCast(host, com.lorvotor.controls.IBucketizer.class));
	}

	public CategoryFramePreparerBase(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
	{
		super(markersHost, viewportHost, errorBarsHost);
		this.setCategoryBasedHost(host);
		this.setBucketizingHost(bucketizingHost);
	}

	/**
	 * Returns the value just stored, so the setter can be chained or used inside an expression.
	 */
	public IBucketizer setBucketizingHost(IBucketizer value)
	{
		return _bucketizingHost = value;
	}

	public IBucketizer getBucketizingHost()
	{
		return _bucketizingHost;
	}

	public IIsCategoryBased setCategoryBasedHost(IIsCategoryBased value)
	{
		return _categoryBasedHost = value;
	}

	public IIsCategoryBased getCategoryBasedHost()
	{
		return _categoryBasedHost;
	}

	// abstract
	protected abstract boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, int itemIndex, int markerIndex, int bucketIndex);

	public boolean setSkipUnknowns(boolean value)
	{
		return _skipUnknowns = value;
	}

	public boolean getSkipUnknowns()
	{
		return _skipUnknowns;
	}

	/**
	 * Returns null when no frame can be drawn: the input is not a CategoryFrame, either scaler or
	 * the bucketizer is missing, the bucket range is empty, or the window or viewport rect is empty.
	 */
	private PreparationParams getParams(Frame inputFrame)
	{
		PreparationParams p = new PreparationParams();
		p.setUseHighMarkerFidelity(this.getCategoryBasedHost().getUseHighMarkerFidelity());
		p.setScaler(this.getCategoryBasedHost().getScaler());
		p.setYScaler(this.getCategoryBasedHost().getYScaler());
		// Stays null when the x scaler is not a sorting axis; that null chooses the unsorted
		// bucketizer path everywhere below.
		p.setSortingScaler((ISortingAxis)Caster.dynamicCast(p.getScaler(), com.lorvotor.controls.ISortingAxis.class));
		p.setFrame((CategoryFrame)Caster.dynamicCast(inputFrame, com.lorvotor.controls.CategoryFrame.class));
		if (p.getFrame() == null)
		{
			return null;
		}
		if (p.getScaler() == null || p.getYScaler() == null || this.getBucketizingHost() == null)
		{
			return null;
		}
		// The bucketizer writes its results through these holders, which act as out parameters;
		// the zero defaults are replaced by the call below.
		ByRefParam<Integer> firstBucket = new ByRefParam<>(0);
		ByRefParam<Integer> lastBucket = new ByRefParam<>(0);
		ByRefParam<Integer> bucketSize = new ByRefParam<>(0);
		ByRefParam<Double> resolution = new ByRefParam<>(0.0);
		this.getBucketizingHost().getBucketizerBucketInfo(firstBucket, 
			lastBucket, 
			bucketSize, 
			resolution);
		p.setFirstBucket(firstBucket.value);
		p.setLastBucket(lastBucket.value);
		p.setBucketSize(bucketSize.value);
		p.setResolution(resolution.value);
		// A last bucket before the first means nothing is in view. For example, first 10 and last
		// 9 give an empty range.
		if (p.getLastBucket() < p.getFirstBucket())
		{
			return null;
		}
		ByRefParam<Rect> windowRect = new ByRefParam<>(null);
		ByRefParam<Rect> viewportRect = new ByRefParam<>(null);
		this.getViewportHost().getViewportViewInfo(viewportRect, windowRect);
		Rect effectiveViewportRect = this.getViewportHost().getEffectiveViewport();
		p.setWindowRect(windowRect.value);
		p.setViewportRect(viewportRect.value);
		p.setEffectiveViewportRect(effectiveViewportRect);
		// Both rects are compared with the shared empty Rect from Rect.getEmpty().
		if (p.getWindowRect() == Rect.getEmpty() || p.getViewportRect() == Rect.getEmpty())
		{
			return null;
		}
		// A fragment host changes how subclasses read y values; the flag is passed to every
		// storeYValues and minMaxYValues call.
		if (this.getCategoryBasedHost() != null && Caster.dynamicCast(this.getCategoryBasedHost(), com.lorvotor.controls.FragmentBaseImplementation.class) != null && this.getBucketizingHost() != null)
		{
			p.setIsFragment(true);
		}
		return p;
	}

	/**
	 * Returns the pixel shift that places a point inside its category. Example: in MODE1 with a
	 * category size of 40, the offset is 20. On a horizontal axis it stays +20, or becomes -20
	 * when the axis is inverted. On a CategoryYAxisImplementation the sign works the other way
	 * round.
	 */
	public double getOffset(ICategoryScaler scaler, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
	{
		CategoryMode categoryMode = this.getCategoryBasedHost().getCurrentCategoryMode();
		double offset = 0;
		// The host asks for MODE0, but the scaler reports another mode, so points are centered in
		// their category as in MODE1.
		if (categoryMode == CategoryMode.MODE0 && scaler.getScalerCategoryMode() != CategoryMode.MODE0)
		{
			categoryMode = CategoryMode.MODE1;
		}
		switch (categoryMode)
		{
			case MODE0:

				offset = 0;

				break;

			case MODE1:

				{
					double categorySize = scaler.getScalerCategorySize(windowRect, viewportRect, effectiveViewportRect);
					offset = 0.5 * categorySize;
				}
				break;

			case MODE2:

				{
					// MODE2 uses the host's group index, which places side-by-side series at their
					// own group centers.
					offset = scaler.getScalerGroupCenter(this.getCategoryBasedHost().getCurrentMode2Index(), windowRect, viewportRect, effectiveViewportRect);
				}
				break;

		}
		//inverted or not depends on axis (and thus the scaler) the series is bound to
		//offset should go right when buckets go left
		if (Caster.dynamicCast(scaler, com.lorvotor.controls.CategoryYAxisImplementation.class) != null)
		{
			if (!scaler.getIsInverted())
			{
				offset = -offset;
			}
		}
		else
		{
			if (scaler.getIsInverted())
			{
				offset = -offset;
			}
		}
		return offset;
	}

	private double getOffset(PreparationParams p)
	{
		return getOffset(p.getScaler(), p.getWindowRect(), p.getViewportRect(), p.getEffectiveViewportRect());
	}

	@Override
	public void prepareFrame(Frame inputFrame, SeriesView view)
	{
		// CATEGORY: check params
		PreparationParams p = getParams(inputFrame);
		// The frame stays unchanged and no marker count is updated, so it keeps whatever it held
		// before.
		if (p == null || this.getBucketizingHost() == null)
		{
			return;
		}
		// Every list is cleared before refilling, so buckets, markers and error bars from the last
		// pass never mix with the new ones.
		p.getFrame().buckets.clear();
		p.getFrame().errorBuckets.clear();
		p.getFrame().markers.clear();
		p.getFrame().trend.clear();
		p.getFrame().errorBars.clear();
		p.getFrame().errorBarPositiveSizes.clear();
		p.getFrame().errorBarNegativeSizes.clear();
		boolean markers = this.getMarkersHost().getShouldDisplayMarkers();
		boolean errorBars = false;
		double offset = this.getOffset(p);
		ValuesHolder h = getValues(p);

		// Sorted indices that don't match the value count belong to another data state; indexing
		// them below could go past the values.
		if (p.getSortingScaler() != null && p.getSortingScaler().getSortedIndices().getCount() != h.getCount())
		{
			return;
		}
		if (p.getSortingScaler() != null && Caster.dynamicCast(p.getSortingScaler(), com.lorvotor.controls.CategoryDateTimeXAxisImplementation.class) != null)
		{
			((CategoryDateTimeXAxisImplementation)p.getSortingScaler()).initializeActualMinimumAndMaximum();
		}
		// Paired with unCacheValues at the end; no return statement lies between the two calls.
		this.getBucketizingHost().cacheValues();

		// for markers and trend line
		if (this.getSkipUnknowns() && p.getSortingScaler() != null && p.getSortingScaler().getSortedIndices().getCount() > 0)
		{
			// In the sorted case the bucket numbers index the sorted order directly. Example:
			// first bucket 5 with NaN y at sorted positions 5 and 4 and valid y at 3 moves the
			// first bucket to 3, so lines reach in from the first known point.
			int firstIndex = p.getSortingScaler().getSortedIndices().inner[p.getFirstBucket()];
			storeYValues(h, firstIndex, true, p.getIsFragment());
			while ((Double.isNaN(h.getTempY0()) || Double.isNaN(h.getTempY1())) && p.getFirstBucket() > 0)
			{
				p.setFirstBucket(p.getFirstBucket() - 1);
				firstIndex = p.getSortingScaler().getSortedIndices().inner[p.getFirstBucket()];
				storeYValues(h, firstIndex, true, p.getIsFragment());
			}
			int lastIndex = p.getSortingScaler().getSortedIndices().inner[p.getLastBucket()];
			storeYValues(h, lastIndex, true, p.getIsFragment());
			// Stops at the last item index, so the widened range never goes past the sorted
			// indices.
			while ((Double.isNaN(h.getTempY0()) || Double.isNaN(h.getTempY1())) && p.getLastBucket() < h.getCount() - 1)
			{
				p.setLastBucket(p.getLastBucket() + 1);
				lastIndex = p.getSortingScaler().getSortedIndices().inner[p.getLastBucket()];
				storeYValues(h, lastIndex, true, p.getIsFragment());
			}
		}

		// for unsorted buckets
		if (this.getSkipUnknowns() && p.getSortingScaler() == null)
		{
			int firstUnsortedIndex = p.getFirstBucket();
			float[] bucket = this.getBucketizingHost().getBucketizerBucket(firstUnsortedIndex);
			// Entries 1 and 2 of a bucket hold the y pair; a NaN in either one counts the bucket
			// as unknown.
			while ((Double.isNaN(bucket[1]) || Double.isNaN(bucket[2])) && p.getFirstBucket() > 0)
			{
				p.setFirstBucket(p.getFirstBucket() - 1);
				firstUnsortedIndex = p.getFirstBucket();
				bucket = this.getBucketizingHost().getBucketizerBucket(firstUnsortedIndex);
			}
			int lastUnsortedIndex = p.getLastBucket();
			bucket = this.getBucketizingHost().getBucketizerBucket(lastUnsortedIndex);
			// The upper bound is the item count divided by the bucket size. Example: 100 items in
			// buckets of 10 let the last bucket grow up to 10.
			while ((Double.isNaN(bucket[1]) || Double.isNaN(bucket[2])) && p.getLastBucket() < h.getCount() / p.getBucketSize())
			{
				p.setLastBucket(p.getLastBucket() + 1);
				lastUnsortedIndex = p.getLastBucket();
				bucket = this.getBucketizingHost().getBucketizerBucket(lastUnsortedIndex);
			}
		}
		prepareTrendline(p, h, offset);
		// loop
		int markerCount = prepareData(p, h, offset, markers, errorBars);
		this.getMarkersHost().updateMarkerCount(markerCount);
		prepareErrorBars((CategoryFrame)Caster.dynamicCast(inputFrame, com.lorvotor.controls.CategoryFrame.class), view);
		this.getBucketizingHost().unCacheValues();
	}

	/**
	 * Narrows a data value to the float precision that buckets store; subclasses may override it.
	 */
	public float convertToBucket(double value)
	{
		return (float) value;
	}

	/**
	 * Does nothing here; subclasses that draw error bars override it.
	 */
	protected void prepareErrorBars(CategoryFrame frame, SeriesView view)
	{
	}

	protected int prepareData(PreparationParams p, ValuesHolder h, double offset, boolean markers, boolean errorBars)
	{
		int markerCount = 0;
		boolean isCluster = false;
		float[] endBucket = null;
		boolean isAreaOrLineBasedSeries = false;
		boolean isSortingScaler = p.getSortingScaler() != null;
		Rect windowRect = p.getWindowRect();
		Rect viewportRect = p.getViewportRect();
		// On a logarithmic y axis only buckets with a positive first value get markers, because
		// zero or negative values have no place on a log scale.
		boolean isLogarithmicYScaler = Caster.dynamicCast(p.getYScaler(), com.lorvotor.controls.NumericAxisBaseImplementation.class) != null && ((NumericAxisBaseImplementation)p.getYScaler()).getIsReallyLogarithmic();
		// marker fidelity
		boolean highMarkerFidelity = p.getUseHighMarkerFidelity();
		IDetectsCollisions collisionAvoider = getCategoryBasedHost().provideCollisionDetector();
		float singlePixelSpan = 0;
		Rect effectiveViewportRect = p.getEffectiveViewportRect();
		ScalerParamsImplementation sParams = new ScalerParamsImplementation(windowRect, viewportRect, p.getScaler().getIsInverted(), effectiveViewportRect);
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, p.getYScaler().getIsInverted(), effectiveViewportRect);
		if (isSortingScaler)
		{
			// The unscaled difference between pixels 2 and 1 is the data width of one pixel;
			// sorted items closer together than this are merged.
			singlePixelSpan = convertToBucket(p.getScaler().getUnscaledValue(2, sParams) - p.getScaler().getUnscaledValue(1, sParams));
			isAreaOrLineBasedSeries = isAreaOrLine();
		}
		int bucketIndex = p.getFirstBucket();
		while (bucketIndex <= p.getLastBucket())
		{
			float[] bucket;
			// fill the bucket with values
			if (!isSortingScaler)
			{
				// CATEGORY: bucketize
				bucket = this.getBucketizingHost().getBucketizerBucket(bucketIndex);
			}
			else
			{
				ByRefParam<Integer> currentIndex = new ByRefParam<>(bucketIndex);
				ByRefParam<Boolean> isClusterParam = new ByRefParam<>(isCluster);
				ByRefParam<float[]> endBucketParam = new ByRefParam<>(endBucket);
				// sortingBucketize may move currentIndex past the items it merged; the loop then
				// steps on from the last merged item.
				bucket = sortingBucketize(p, currentIndex, h, singlePixelSpan, isClusterParam, endBucketParam, offset);
				bucketIndex = currentIndex.value;
				isCluster = isClusterParam.value;
				endBucket = endBucketParam.value;
			}
			boolean isValidBucket = !isLogarithmicYScaler || isLogarithmicYScaler && bucket[1] > 0;
			// finalize the bucket
			float bucketX = bucket[0];
			// Buckets whose x is NaN are skipped, but the index still moves on, so gaps give no
			// frame entry.
			if (!Float.isNaN(bucket[0]))
			{
				// CATEGORY: scale buckets
				scaleBucketValues(p, bucket, offset, isSortingScaler, sParams, yParams);
				p.getFrame().buckets.add(bucket);
				// The end bucket of a cluster is added right after the main bucket, so lines run
				// through the merged span in x order.
				if (isCluster && isAreaOrLineBasedSeries && endBucket != null)
				{
					scaleBucketValues(p, endBucket, offset, isSortingScaler, sParams, yParams);
					p.getFrame().buckets.add(endBucket);
				}
				// markers logic
				if (markers && isValidBucket)
				{
					// Maps a bucket back to its first item. Example: bucket 3 with size 4 gives
					// item 12; with a sorting axis it is then mapped through the sorted indices to
					// the item's source index.
					int itemIndex = bucketIndex * p.getBucketSize();
					int unsortedIndex = itemIndex;
					if (isSortingScaler && p.getSortingScaler().getSortedIndices() != null && itemIndex >= 0 && itemIndex < p.getSortingScaler().getSortedIndices().getCount())
					{
						itemIndex = p.getSortingScaler().getSortedIndices().inner[itemIndex];
					}
					float[] markerBucket = bucket;
					//CATEGORY: high marker fidelity
					if (highMarkerFidelity && itemIndex < h.getCount())
					{
						markerBucket = new float[bucket.length];
						markerBucket[0] = bucketX;
						storeYValues(h, itemIndex, true, p.getIsFragment());
						markerBucket[1] = h.getTempY0();
						markerBucket[2] = h.getTempY1();
						scaleBucketValues(p, markerBucket, offset, isSortingScaler, sParams, yParams);
					}
					//CATEGORY: generate markers
					boolean markerGenerated = prepareMarker(p.getFrame(), markerBucket, collisionAvoider, Math.min(itemIndex, h.getCount() - 1), markerCount, p.getFrame().buckets.getCount() - 1);
					if (markerGenerated)
					{
						markerCount++;
					}
				}
			}
			bucketIndex++;
		}
		return markerCount;
	}

	/**
	 * True only for the line, spline, area, step, range area and fragment types listed; these get
	 * the extra start and end buckets when clusters are merged.
	 */
	protected boolean isAreaOrLine()
	{
		boolean isAreaOrLineBasedSeries = (Caster.dynamicCast(getCategoryBasedHost(), com.lorvotor.controls.LineSeriesImplementation.class) != null)
			|| (Caster.dynamicCast(getCategoryBasedHost(), com.lorvotor.controls.SplineSeriesBaseImplementation.class) != null)
			|| (Caster.dynamicCast(getCategoryBasedHost(), com.lorvotor.controls.AreaSeriesImplementation.class) != null)
			|| (Caster.dynamicCast(getCategoryBasedHost(), com.lorvotor.controls.StepLineSeriesImplementation.class) != null)
			|| (Caster.dynamicCast(getCategoryBasedHost(), com.lorvotor.controls.StepAreaSeriesImplementation.class) != null)
			|| (Caster.dynamicCast(getCategoryBasedHost(), com.lorvotor.controls.RangeAreaSeriesImplementation.class) != null)
			|| (Caster.dynamicCast(getCategoryBasedHost(), com.lorvotor.controls.LineFragmentImplementation.class) != null)
			|| (Caster.dynamicCast(getCategoryBasedHost(), com.lorvotor.controls.AreaFragmentImplementation.class) != null);
		return isAreaOrLineBasedSeries;
	}

	// abstract
	protected abstract void storeYValues(ValuesHolder h, int index, boolean accumulate, boolean isFragment);

	/**
	 * Folds the item at index into the running minimum and maximum in the values holder while
	 * sortingBucketize merges items.
	 */
	protected abstract void minMaxYValues(ValuesHolder h, int index, boolean isFragment);

	// abstract
	protected abstract float[] getBucketSorting(double xValue, ValuesHolder h);

	/**
	 * Builds one bucket from the sorted item at currentIndex, merging the following items whose x
	 * lies within one pixel. It writes back the last merged index, whether a cluster formed and,
	 * for line or area hosts, a separate end bucket.
	 */
	protected float[] sortingBucketize(PreparationParams p, ByRefParam<Integer> currentIndex, ValuesHolder h, float singlePixelSpan, ByRefParam<Boolean> isCluster, ByRefParam<float[]> endBucket, double offset)
	{
		// The out values are reset at the start, so a result from the previous bucket never
		// carries over.
		endBucket.value = null;
		isCluster.value = false;
		CategorySeriesImplementation series = (CategorySeriesImplementation)Caster.dynamicCast(this.getCategoryBasedHost(), com.lorvotor.controls.CategorySeriesImplementation.class);
		RangeCategorySeriesImplementation rangeSeries = (RangeCategorySeriesImplementation)Caster.dynamicCast(this.getCategoryBasedHost(), com.lorvotor.controls.RangeCategorySeriesImplementation.class);
		AnchoredCategorySeriesImplementation anchoredSeries = (AnchoredCategorySeriesImplementation)Caster.dynamicCast(this.getCategoryBasedHost(), com.lorvotor.controls.AnchoredCategorySeriesImplementation.class);
		Rect viewportRect = p.getViewportRect();
		Rect windowRect = p.getWindowRect();
		Rect effectiveViewportRect = p.getEffectiveViewportRect();
		ScalerParamsImplementation sParams = new ScalerParamsImplementation(windowRect, viewportRect, p.getScaler().getIsInverted(), effectiveViewportRect);
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewportRect, p.getYScaler().getIsInverted(), effectiveViewportRect);
		boolean isFragment = p.getIsFragment();
		// one pixel at a time.
		// while the minimum x is below this we are still putting data into the bucket here
		if ((p.getSortingScaler() != null) && (p.getSortingScaler().getSortedIndices() != null) && p.getSortingScaler().getSortedIndices().getCount() != 0)
		{
			// return an empty bucket while there is not enough data
			if (series != null && series.getFastItemsSource() != null && series.getFastItemsSource().getCount() < p.getSortingScaler().getSortedIndices().getCount())
			{
				return new float[] { Float.NaN, Float.NaN, Float.NaN };
			}
			int index = p.getSortingScaler().getSortedIndices().inner[currentIndex.value];
			double bucketX = p.getSortingScaler().getUnscaledValueAt(index);
			double currentX = bucketX;
			// get the first values
			storeYValues(h, index, false, isFragment);
			while (currentIndex.value < p.getLastBucket())
			{
				index = p.getSortingScaler().getSortedIndices().inner[currentIndex.value + 1];
				currentX = p.getSortingScaler().getUnscaledValueAt(index);
				// get new values
				storeYValues(h, index, true, isFragment);
				// The merge stops at the first item one pixel or more from the bucket start, or at
				// one with an unknown y value, so the run ends at the gap.
				if (currentX - bucketX >= singlePixelSpan || Double.isNaN(h.getTempY0()) || Double.isNaN(h.getTempY1()))
				{
					// need to force a break out in these cases
					if (isCluster.value)
					{
						// The cluster's end point takes the last merged item's y values; the x
						// comes from the bucket start.
						int previousIndex = p.getSortingScaler().getSortedIndices().inner[currentIndex.value];
						storeYValues(h, previousIndex, true, isFragment);
						endBucket.value = new float[] {(float)p.getScaler().getScaledValue(bucketX, sParams), h.getTempY0(), h.getTempY1()};
					}
					break;
				}
				// The first time a second item merges, a start bucket for the first item is added
				// straight to the frame, before the aggregated bucket.
				if (!isCluster.value && isAreaOrLine())
				{
					// add the "left" end of this bucket, which is due to the partial overlap of buckets with
					// the "right" end of the previous bucket index which is at the currentIndex
					int startIndex = p.getSortingScaler().getSortedIndices().inner[currentIndex.value];
					storeYValues(h, startIndex, true, isFragment);
					float[] startBucket = new float[] {(float)p.getScaler().getScaledValue(bucketX, sParams), h.getTempY0(), h.getTempY1()};
					if (!Double.isNaN(startBucket[0]))
					{
						// break out if either of the values were NaN
						if (Double.isNaN(startBucket[1]) || Double.isNaN(startBucket[2]))
						{
							break;
						}
						scaleBucketValues(p, startBucket, offset, p.getSortingScaler() != null, sParams, yParams);
						p.getFrame().buckets.add(startBucket);
						isCluster.value = true;
					}
				}
				// The item is counted in the bucket only after the checks above, so a breaking
				// item is left for the next bucket.
				currentIndex.value++;
				minMaxYValues(h, index, isFragment);
			}
			// A NaN x stays NaN instead of being scaled, and prepareData then skips the bucket.
			double xVal = Double.NaN;
			if (!Double.isNaN(bucketX))
			{
				xVal = p.getScaler().getScaledValue(bucketX, sParams);
			}
			float[] bucket = getBucketSorting(xVal, h);
			return bucket;
		}
		else
		{
			// return an empty bucket while there is not enough data
			return new float[] { Float.NaN, Float.NaN, Float.NaN };
		}
	}

	// abstract
	protected abstract void scaleBucketValues(PreparationParams p, float[] bucket, double offset, boolean isSortingScaler, ScalerParamsImplementation sParams, ScalerParamsImplementation yParams);

	/**
	 * Does nothing here; subclasses that draw trend lines override it to fill the frame's trend
	 * list.
	 */
	protected void prepareTrendline(PreparationParams p, ValuesHolder h, double offset)
	{
	}

	// abstract
	protected abstract ValuesHolder getValues(PreparationParams p);
}
