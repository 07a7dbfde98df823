package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.uicore.Rect;

/**
 * 
 * Performs common preparation tasks for Category-based series.
 * 
 */
public abstract class CategoryFramePreparerBase extends FramePreparer
{
	/**
	 * Initializes a new instance of the CategoryFramePreparerBase class.
	 * @param host The host.
	 */
	public CategoryFramePreparerBase(IIsCategoryBased host)
	{
		// Each optional capability is taken from the host itself; a host that lacks one passes
		// null for it, so the base class must tolerate a missing markers, viewport, error bar or
		// bucketizing host.
		this(host, 
			 (ISupportsMarkers)Caster.dynamicCast(host, ISupportsMarkers.class), 
			 (IProvidesViewport)Caster.dynamicCast(host, IProvidesViewport.class), 
			 (ISupportsErrorBars)Caster.dynamicCast(host, ISupportsErrorBars.class), 
			 (IBucketizer)Caster.dynamicCast(host, IBucketizer.class));
	}

	/**
	 * Initializes a new instance of the CategoryFramePreparerBase class.
	 * @param host The host.
	 * @param markersHost The markers host.
	 * @param viewportHost The viewport host.
	 * @param errorBarsHost The error bars host.
	 * @param bucketizingHost The bucketizing host.
	 */
	public CategoryFramePreparerBase(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
	{
		super(markersHost, viewportHost, errorBarsHost);
		this.setCategoryBasedHost(host);
		this.setBucketizingHost(bucketizingHost);
	}

	/**
	 * Gets or sets the host that provides the ability to bucketize values.
	 */
	private IBucketizer _bucketizingHost;
	public IBucketizer setBucketizingHost(IBucketizer value)
	{
		this._bucketizingHost = value;
		return value;
	}
	public IBucketizer getBucketizingHost()
	{
		return this._bucketizingHost;
	}

	/**
	 * Gets the host that provides the ability to use category axes.
	 */
	private IIsCategoryBased _categoryBasedHost;
	public IIsCategoryBased setCategoryBasedHost(IIsCategoryBased value)
	{
		this._categoryBasedHost = value;
		return value;
	}
	public IIsCategoryBased getCategoryBasedHost()
	{
		return this._categoryBasedHost;
	}

	/**
	 * Prepares the marker data in the frame.
	 * @param frame The Frame whose bucket data has already been set.
	 * @param bucket The bucket from which the marker position and appearance should be calculated.
	 * @param collisionAvoider The CollisionAvoider service that determines collision detection.
	 * @param dataIndex If using a scaler that sorts values, this is the index of the corresponding raw value; otherwise, it is the index of the value itself.
	 * @param markerCount The total count of markers whose position is being filled up to this point.
	 * @param bucketIndex The index of the bucket received by this step.
	 * @return If a different marker should be used, this method should return false;
	 * otherwise, returns true to tell the CollisionAvoider that the last marker will indeed
	 * be used. 
	 */
	protected abstract boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, int dataIndex, int markerCount, int bucketIndex);

	/**
	 * Indicates whether or not to skip values that cannot be reconciled to
	 * two numeric values.
	 */
	private boolean _skipUnknowns;
	public boolean setSkipUnknowns(boolean value)
	{
		this._skipUnknowns = value;
		return value;
	}
	public boolean getSkipUnknowns()
	{
		return this._skipUnknowns;
	}

	/**
	 * Returns null whenever the frame cannot be prepared: the frame is not a CategoryFrame, either
	 * scaler is missing, the bucket range is inverted, or either rect is empty. Callers treat null
	 * as "draw nothing".
	 */
	private PreparationParams getParams(Frame inputFrame)
	{
		//Get the base class parameters
		PreparationParams params = new PreparationParams();
		params.setUseHighMarkerFidelity(getCategoryBasedHost().getUseHighMarkerFidelity());
		params.setScaler(getCategoryBasedHost().getScaler());
		params.setYScaler(getCategoryBasedHost().getYScaler());

		params.setSortingScaler((ISortingAxis)Caster.dynamicCast(params.getScaler(), ISortingAxis.class));

		params.setFrame((CategoryFrame)Caster.dynamicCast(inputFrame, CategoryFrame.class));
		if (params.getFrame() == null || params.getScaler() == null || params.getYScaler() == null)
		{
			return null;
		}

		int firstBucket = 0;
		int lastBucket = 0;
		int bucketSize = 0;
		double resolution = 0.0;
		ByRefParam<Integer> firstBucketParam = new ByRefParam<Integer>(firstBucket);
		ByRefParam<Integer> lastBucketParam = new ByRefParam<Integer>(lastBucket);
		ByRefParam<Integer> bucketSizeParam = new ByRefParam<Integer>(bucketSize);
		ByRefParam<Double> resolutionParam = new ByRefParam<Double>(resolution);
		// The bucketizer fills all four values through the by-ref holders; the locals only seed
		// them with zero.
		getBucketizingHost().getBucketizerBucketInfo(firstBucketParam, lastBucketParam, bucketSizeParam, resolutionParam);
		firstBucket = firstBucketParam.value;
		lastBucket = lastBucketParam.value;
		bucketSize = bucketSizeParam.value;
		resolution = resolutionParam.value;
		params.setFirstBucket(firstBucket);
		params.setLastBucket(lastBucket);
		params.setBucketSize(bucketSize);
		params.setResolution(resolution);
		// An empty visible range (last before first) is reported by the bucketizer as last <
		// first, so nothing is prepared.
		if (params.getLastBucket() < params.getFirstBucket())
		{
			return null;
		}

		//Get the viewport and window rects
		Rect windowRect = null;
		Rect viewportRect = null;
		ByRefParam<Rect> viewportRectParam = new ByRefParam<Rect>(viewportRect);
		ByRefParam<Rect> windowRectParam = new ByRefParam<Rect>(windowRect);
		getViewportHost().getViewportViewInfo(viewportRectParam, windowRectParam);
		viewportRect = viewportRectParam.value;
		windowRect = windowRectParam.value;
		params.setWindowRect(windowRect);
		params.setViewportRect(viewportRect);
		// This compares against the shared empty Rect by reference, so only that exact instance
		// counts as empty.
		if (params.getWindowRect() == Rect.getEmpty() || params.getViewportRect() == Rect.getEmpty())
		{
			return null;
		}

		return params;
	}


	/**
	 * Retrieves the appropriate "offset" value that can be added to cartesian
	 * coordinate values on the Canvas plane to determine their position within
	 * a Category visual context.
	 * @param scaler A scaler that correctly assumes the context of the current
	 * category mode supported by an axis/scale/scaler on a plottable.
	 * @returns A double that can be added to cartesian coordinate values to derive
	 * a Canvas location based on bar tops or bar bottoms. 
	 */
	public double getOffset(ICategoryScaler scaler, Rect windowRect, Rect viewportRect)
	{
		//Mode 0 is only kept when the scaler also uses mode 0; otherwise mode 1 is used
		CategoryMode categoryMode = getCategoryBasedHost().getCurrentCategoryMode();
		// Mode 0 only survives when the scaler itself works in mode 0; otherwise the half-category
		// offset of mode 1 is applied so values sit in the middle of their category.
		if (categoryMode == com.lorvotor.controls.charts.CategoryMode.MODE0 && scaler.getScalerCategoryMode() != com.lorvotor.controls.charts.CategoryMode.MODE0)
		{
			categoryMode = com.lorvotor.controls.charts.CategoryMode.MODE1;
		}
		double offset = 0.0;
		switch (categoryMode)
		{
			case MODE0:
				offset = 0;
				break;
			case MODE1:
				// For example, a category size of 40 pixels gives an offset of 20.
				offset = 0.5 * scaler.getScalerCategorySize(windowRect, viewportRect);
				break;
			case MODE2:
				offset = scaler.getScalerGroupCenter(getCategoryBasedHost().getCurrentMode2Index(), windowRect, viewportRect);
				break;
		}
		// A category y axis runs the opposite way to an x axis, so its offset is negated when not
		// inverted, while other scalers negate it only when inverted.
		if (Caster.dynamicCast(scaler, CategoryYAxisImplementation.class) != null)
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

	private double getOffset(PreparationParams params)
	{
		return getOffset(params.getScaler(), params.getWindowRect(), params.getViewportRect());
	}

	/**
	 * Populates the Frame with bucket information.
	 * @param inputFrame An empty Frame instance that is ready to be populated.
	 * @param view The SeriesView passed on to error bar preparation.
	 */
	@Override
	public void prepareFrame(Frame inputFrame, SeriesView view)
	{
		// The bucketizing host is checked for null before getParams, which dereferences it.
		PreparationParams params = getBucketizingHost() == null ? null : getParams(inputFrame);
		if (params == null)
		{
			return;
		}

		// The frame is reused between renders; every collection is cleared so no stale buckets,
		// markers or error bars survive.
		params.getFrame().buckets.clear();
		params.getFrame().errorBuckets.clear();
		params.getFrame().markers.clear();
		params.getFrame().trend.clear();
		params.getFrame().errorBars.clear();
		params.getFrame().errorBarSizes.clear();

		boolean markers = getMarkersHost().getShouldDisplayMarkers();
		boolean errorBars = false;

		double offset = getOffset(params);

		//ValuesHolder helps to store values without needing to box.
		ValuesHolder holder = getValues(params);

		// With a sorting axis, the sorted index list must match the value count exactly; otherwise
		// indices would point at the wrong items and the frame is left empty.
		if (params.getSortingScaler() != null && params.getSortingScaler().getSortedIndices().getCount() != holder.getCount())
		{
			return;
		}

		if (params.getSortingScaler() != null && Caster.dynamicCast(params.getSortingScaler(), CategoryDateTimeXAxisImplementation.class) != null)
		{
			((CategoryDateTimeXAxisImplementation)params.getSortingScaler()).initializeActualMinimumAndMaximum();
		}

		// Values are cached for the whole preparation and released by unCacheValues at the end of
		// this method.
		getBucketizingHost().cacheValues();

		// When unknowns are skipped, the visible range is widened outward until each end reaches
		// an item whose two y values are both known, so lines continue to the edge instead of
		// stopping at a gap.
		if (getSkipUnknowns() && params.getSortingScaler() != null && params.getSortingScaler().getSortedIndices().getCount() > 0)
		{
			int firstIndex = params.getSortingScaler().getSortedIndices().inner[params.getFirstBucket()];
			this.storeYValues(holder, firstIndex, true, params.getIsFragment());
			while ((Double.isNaN(holder.getTempY0()) || Double.isNaN(holder.getTempY1())) && params.getFirstBucket() > 0)
			{
				params.setFirstBucket(params.getFirstBucket() - 1);
				firstIndex = params.getSortingScaler().getSortedIndices().inner[params.getFirstBucket()];
				this.storeYValues(holder, firstIndex, true, params.getIsFragment());
			}
			int lastIndex = params.getSortingScaler().getSortedIndices().inner[params.getLastBucket()];
			this.storeYValues(holder, lastIndex, true, params.getIsFragment());
			// Extension stops at the last sorted item even if it is still unknown.
			while ((Double.isNaN(holder.getTempY0()) || Double.isNaN(holder.getTempY1())) && params.getLastBucket() < holder.getCount() - 1)
			{
				params.setLastBucket(params.getLastBucket() + 1);
				lastIndex = params.getSortingScaler().getSortedIndices().inner[params.getLastBucket()];
				this.storeYValues(holder, lastIndex, true, params.getIsFragment());
			}
		}

		if (getSkipUnknowns() && params.getSortingScaler() == null)
		{
			//Here, we want to check only first and last for unknown points
			//If there are any, we shrink our search segment so that it only includes buckets that have values.
			int firstIndex = params.getFirstBucket();
			float[] bucket = getBucketizingHost().getBucketizerBucket(firstIndex);
			while ((Double.isNaN(bucket[1]) || Double.isNaN(bucket[2])) && params.getFirstBucket() > 0)
			{
				params.setFirstBucket(params.getFirstBucket() - 1);
				firstIndex = params.getFirstBucket();
				bucket = getBucketizingHost().getBucketizerBucket(firstIndex);
			}
			int lastIndex = params.getLastBucket();
			bucket = getBucketizingHost().getBucketizerBucket(lastIndex);
			// Without sorting, the last bucket may grow up to count / bucketSize; for example 100
			// items in buckets of 10 allow up to index 10.
			while ((Double.isNaN(bucket[1]) || Double.isNaN(bucket[2])) && params.getLastBucket() < holder.getCount() / params.getBucketSize())
			{
				params.setLastBucket(params.getLastBucket() + 1);
				lastIndex = params.getLastBucket();
				bucket = getBucketizingHost().getBucketizerBucket(lastIndex);
			}
		}

		// The trendline is prepared before the data so it uses the widened bucket range.
		this.prepareTrendline(params, holder, offset);
		int markerCount = this.prepareData(params, holder, offset, markers, errorBars);
		this.getMarkersHost().updateMarkerCount(markerCount);

		prepareErrorBars((CategoryFrame)Caster.dynamicCast(inputFrame, CategoryFrame.class), view);
		getBucketizingHost().unCacheValues();
	}

	/**
	 * Converts a double value to a float bucket value.
	 * @param value The value to convert.
	 * @return The value as a float.
	 */
	public float convertToBucket(double value)
	{
		return (float)value;
	}

	/**
	 * Prepares the error bars for the frame. Does nothing by default.
	 * @param frame The frame being prepared.
	 * @param view The series view.
	 */
	protected void prepareErrorBars(CategoryFrame frame, SeriesView view)
	{
	}

	/**
	 * Iterates over buckets, providing the appropriate information to the Frame.
	 * @param params The preparation parameters.
	 * @param holder The values holder.
	 * @param offset The category offset.
	 * @param markers Whether markers are displayed.
	 * @param errorBars Whether error bars are displayed.
	 * @returns The number of markers prepared.
	 */
	protected int prepareData(PreparationParams params, ValuesHolder holder, double offset, boolean markers, boolean errorBars)
	{
		int markerCount = 0;
		//Fill data
		boolean isCluster = false;
		float[] endBucket = null;
		boolean isAreaOrLineBasedSeries = false;
		boolean isSortingScaler = params.getSortingScaler() != null;
		Rect windowRect = params.getWindowRect();
		Rect viewportRect = params.getViewportRect();
		boolean isLogarithmicYScaler = Caster.dynamicCast(params.getYScaler(), NumericAxisBaseImplementation.class) != null && ((NumericAxisBaseImplementation)Caster.dynamicCast(params.getYScaler(), NumericAxisBaseImplementation.class)).getIsReallyLogarithmic();
		boolean highMarkerFidelity = params.getUseHighMarkerFidelity();
		IDetectsCollisions collisionAvoider = getCategoryBasedHost().provideCollisionDetector();

		//For calculating if we have stacked something into another
		float singlePixelSpan = 0;

		ScalerParams sParams = new ScalerParams(windowRect, viewportRect, params.getScaler().getIsInverted());
		ScalerParams yParams = new ScalerParams(windowRect, viewportRect, params.getYScaler().getIsInverted());

		if (isSortingScaler)
		{
			// The data width of one pixel: the unscaled distance between pixel 1 and pixel 2, used
			// to merge sorted items that fall in the same pixel.
			singlePixelSpan = convertToBucket(params.getScaler().getUnscaledValue(2, sParams) - params.getScaler().getUnscaledValue(1, sParams));
			isAreaOrLineBasedSeries = isAreaOrLine();
		}

		for (int bucketIndex = params.getFirstBucket(); bucketIndex <= params.getLastBucket(); bucketIndex++)
		{

			float[] bucket;

			if (!isSortingScaler)
			{
				bucket = getBucketizingHost().getBucketizerBucket(bucketIndex);
			}
			else
			{
				ByRefParam<Integer> currentIndexParam = new ByRefParam<Integer>(bucketIndex);
				ByRefParam<Boolean> isClusterParam = new ByRefParam<Boolean>(isCluster);
				ByRefParam<float[]> endBucketParam = new ByRefParam<float[]>(endBucket);
				// sortingBucketize may advance the bucket index past several merged items, so the
				// loop resumes after the last item it consumed.
				bucket = sortingBucketize(params, currentIndexParam, holder, singlePixelSpan, isClusterParam, endBucketParam, offset);
				bucketIndex = currentIndexParam.value;
				isCluster = isClusterParam.value;
				endBucket = endBucketParam.value;
			}

			//On a logarithmic y axis, only buckets with a positive value are valid.
			boolean isValidBucket = !isLogarithmicYScaler || isLogarithmicYScaler && (bucket[1] > 0);

			// The unscaled x is kept before scaling so a high-fidelity marker can be rebuilt from
			// raw values.
			float bucketX = bucket[0];
			// Buckets with an unknown position are dropped entirely.
			if (Float.isNaN(bucket[0]))
			{
				continue;
			}
			scaleBucketValues(params, bucket, offset, isSortingScaler, sParams, yParams);

			params.getFrame().buckets.add(bucket);

			// For line and area series, a merged cluster adds its end point right after the
			// bucket, so the shape keeps the cluster's width.
			if (isCluster && isAreaOrLineBasedSeries && endBucket != null)
			{
				this.scaleBucketValues(params, endBucket, offset, isSortingScaler, sParams, yParams);
				params.getFrame().buckets.add(endBucket);
			}

			if (markers && isValidBucket)
			{
				// The marker uses the first item of the bucket; with a sorting axis that position
				// is mapped back to the raw item index.
				int itemIndex = bucketIndex * params.getBucketSize();
				int unsortedIndex = itemIndex;
				if (isSortingScaler && params.getSortingScaler().getSortedIndices() != null && itemIndex >= 0 && itemIndex < params.getSortingScaler().getSortedIndices().getCount())
				{
					itemIndex = params.getSortingScaler().getSortedIndices().inner[itemIndex];
				}

				float[] markerBucket = bucket;
				// High fidelity places the marker on the item's own y values instead of the
				// bucket's aggregate.
				if (highMarkerFidelity && itemIndex < holder.getCount())
				{
					markerBucket = new float[bucket.length];
					markerBucket[0] = bucketX;
					storeYValues(holder, itemIndex, true, params.getIsFragment());
					markerBucket[1] = (float)holder.getTempY0();
					markerBucket[2] = (float)holder.getTempY1();
					scaleBucketValues(params, markerBucket, offset, isSortingScaler, sParams, yParams);
				}

				// The data index is clamped to the last item, and the bucket index refers to the
				// bucket just added to the frame.
				if (prepareMarker(params.getFrame(), markerBucket, collisionAvoider, Math.min(itemIndex, holder.getCount() - 1), markerCount, params.getFrame().buckets.getCount() - 1))
				{
					markerCount++;
				}
			}
		}

		return markerCount;


	}

	protected boolean isAreaOrLine()
	{
		boolean isAreaOrLineBasedSeries
			= Caster.dynamicCast(getCategoryBasedHost(), LineSeriesImplementation.class) != null
			|| Caster.dynamicCast(getCategoryBasedHost(), SplineSeriesBaseImplementation.class) != null
			|| Caster.dynamicCast(getCategoryBasedHost(), AreaSeriesImplementation.class) != null
			|| Caster.dynamicCast(getCategoryBasedHost(), StepLineSeriesImplementation.class) != null
			|| Caster.dynamicCast(getCategoryBasedHost(), StepAreaSeriesImplementation.class) != null
			|| Caster.dynamicCast(getCategoryBasedHost(), RangeAreaSeriesImplementation.class) != null;
		return isAreaOrLineBasedSeries;
	}

	protected abstract void storeYValues(ValuesHolder holder, int itemIndex, boolean min, boolean fragment);
	protected abstract void minMaxYValues(ValuesHolder holder, int index, boolean frag);
	protected abstract float[] getBucketSorting(double xVal, ValuesHolder holder);

	protected float[] sortingBucketize(PreparationParams params, ByRefParam<Integer> currentIndex, ValuesHolder holder, float singlePixelSpan, ByRefParam<Boolean> isCluster, ByRefParam<float[]> endBucket, double offset)
	{
		// Outputs are reset on every call so the values from a previous bucket never leak into
		// this one.
		endBucket.value = null;
		isCluster.value = false;
		//If the items source has fewer items than the sorted indices, an empty bucket is returned
		//instead of reading past the end of the data.
		CategorySeriesImplementation cs = (CategorySeriesImplementation)Caster.dynamicCast(this.getCategoryBasedHost(), CategorySeriesImplementation.class);
		RangeCategorySeriesImplementation rs = (RangeCategorySeriesImplementation)Caster.dynamicCast(this.getCategoryBasedHost(), RangeCategorySeriesImplementation.class);
		AnchoredCategorySeriesImplementation anch = (AnchoredCategorySeriesImplementation)Caster.dynamicCast(this.getCategoryBasedHost(), AnchoredCategorySeriesImplementation.class);
		Rect viewportRect = params.getViewportRect();
		Rect windowRect = params.getWindowRect();
		ScalerParams sParams = new ScalerParams(windowRect, viewportRect, params.getScaler().getIsInverted());
		ScalerParams yParams = new ScalerParams(windowRect, viewportRect, params.getYScaler().getIsInverted());
		boolean isFragment = params.getIsFragment();
		if (params.getSortingScaler() != null && params.getSortingScaler().getSortedIndices() != null && params.getSortingScaler().getSortedIndices().getCount() != 0)
		{
			// When the items source has fewer items than the sorted indices, an empty bucket is
			// returned instead of reading past the end of the data.
			if (cs != null && cs.getFastItemsSource() != null && cs.getFastItemsSource().getCount() < params.getSortingScaler().getSortedIndices().getCount())
			{
				return new float[]{ Float.NaN, Float.NaN, Float.NaN };
			}

			//In the following bucket aggregating logic, we assume the bucket has a width of
			//one pixel.
			int index = params.getSortingScaler().getSortedIndices().inner[currentIndex.value];
			double bucketX = params.getSortingScaler().getUnscaledValueAt(index);
			double currentX = bucketX;
			this.storeYValues(holder, index, false, isFragment);
			//Loop over data until we stray far enough to see more than one pixel's worth of data (in which case we stop), or we exhaust the buckets
			while (currentIndex.value < params.getLastBucket())
			{
				int bIndex = params.getSortingScaler().getSortedIndices().inner[currentIndex.value + 1];
				currentX = params.getSortingScaler().getUnscaledValueAt(bIndex);
				this.storeYValues(holder, bIndex, true, isFragment);

				// A cluster ends once the next item is a full pixel away or has an unknown y
				// value.
				if (currentX - bucketX >= singlePixelSpan || Double.isNaN(holder.getTempY0()) || Double.isNaN(holder.getTempY1()))
				{
					if (isCluster.value)
					{
						//The end bucket lies one pixel span beyond the start of the bucket.
						int previousIndex = params.getSortingScaler().getSortedIndices().inner[currentIndex.value];
						this.storeYValues(holder, previousIndex, true, isFragment);
						// The end bucket lies one pixel span beyond the start of the bucket and
						// carries the values of the last merged item.
						endBucket.value = new float[]{ (float)params.getScaler().getScaledValue(bucketX + singlePixelSpan, sParams), (float)holder.getTempY0(), (float)holder.getTempY1() };
					}

					break;
				}

				if (!isCluster.value)
				{
					// Line and area series emit a separate start point for the cluster before
					// merging, so the drawn shape starts at the first item.
					if (isAreaOrLine())
					{
						int previousIndex = params.getSortingScaler().getSortedIndices().inner[currentIndex.value];
						this.storeYValues(holder, previousIndex, true, isFragment);
						float[] startBucket = new float[]{ (float)params.getScaler().getScaledValue(bucketX, sParams), (float)holder.getTempY0(), (float)holder.getTempY1() };
						//Start buckets with a NaN position are skipped.
						if (!Double.isNaN(startBucket[0]))
						{
							if (Double.isNaN(startBucket[1]) || Double.isNaN(startBucket[2]))
							{
								// An unknown start value ends merging so the gap is preserved.
								break;
							}
							scaleBucketValues(params, startBucket, offset, params.getSortingScaler() != null, sParams, yParams);
							params.getFrame().buckets.add(startBucket);
							isCluster.value = true;

						}

					}

				}
				//Move our bucket end pointer forward and update.
				currentIndex.value++;
				// Folds the newly merged item into the running minimum and maximum of the bucket.
				minMaxYValues(holder, bIndex, isFragment);
			}
			// An unknown x stays NaN, and the caller then drops the bucket.
			double xVal = Double.NaN;
			if (!Double.isNaN(bucketX))
			{
				xVal = params.getScaler().getScaledValue(bucketX, sParams);
			}
			float[] bucket = this.getBucketSorting(xVal, holder);
			return bucket;
		}
		return new float[]{ Float.NaN, Float.NaN, Float.NaN };
	}

	protected abstract void scaleBucketValues(PreparationParams params, float[] bucket, double offset, boolean isSortingScaler, ScalerParams sParams, ScalerParams yParams);

	protected void prepareTrendline(PreparationParams params, ValuesHolder value, double offset)
	{
	}
	protected abstract ValuesHolder getValues(PreparationParams params);
}
