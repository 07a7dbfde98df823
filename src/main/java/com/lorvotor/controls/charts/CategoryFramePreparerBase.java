package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.uicore.Rect;

/**
*  Base class for category series' data preparers.
 */
public abstract class CategoryFramePreparerBase extends FramePreparer
{
	/**
	*  Private holder of the variables
	 */
	@SuppressWarnings("unused")
	class ParamsState
	{
		/**
		*  The computed first bucket 
		 */
		public int firstBucket;

		/**
		*  The computed last bucket 
		 */
		public int lastBucket;

		/**
		*  The computed bucket size 
		 */
		public int bucketSize;

		/**
		*  The computed resolution 
		 */
		public double resolution;

		/**
		*  The provided window 
		 */
		public Rect windowRect;

		/**
		*  The provided viewport 
		 */
		public Rect viewportRect;

	}


	/**
	*  Private holder of the variables
	 */
	@SuppressWarnings("unused")
	class PrepareDataState
	{
		/**
		*  The provided prep params 
		 */
		public PreparationParams params;

		/**
		*  The provided vals 
		 */
		public ValuesHolder holder;

		/**
		*  The provided offset 
		 */
		public double offset;

		/**
		*  Whether created buckets are for a cluster 
		 */
		public boolean isCluster;

		/**
		*  The computed bucket 
		 */
		public float[] endBucket;

		/**
		*  A cached value related to clustering 
		 */
		public float singlePixelSpan;

		/**
		*  The index of the current bucket 
		 */
		public int bucket;

	}

	//#region Fields
	private IBucketizer _bucketizingHost;

	private IIsCategoryBased _categoryBasedHost;

	//#endregion Fields
	/**
	*  Initializes a new instance of the CategoryFramePreparerBase class that is a wrapper around an IIsCategoryBased  series.
	 @param host
	*  The IIsCategoryBased host of this object.
	*/
	public CategoryFramePreparerBase(IIsCategoryBased host)
	{
		// Each optional capability is looked up on the same host, so any interface the host does
		// not implement arrives as null.
		this(host, Caster.dynamicCast(host, ISupportsMarkers.class), Caster.dynamicCast(host, IProvidesViewport.class), Caster.dynamicCast(host, ISupportsErrorBars.class), Caster.dynamicCast(host, IBucketizer.class));
	}

	/**
	*  Initializes a new instance of the CategoryFramePreparerBase class that is a wrapper around an IIsCategoryBased and possibly other interfaces.
	 @param categoryBasedHost
	*  The IIsCategoryBased host of this object.
	 @param markersHost
	*  The ISupportsMarkers host of this object or null.
	 @param viewportHost
	*  The IProvidesViewport host of this object.
	 @param errorBarsHost
	*  The ISupportsErrorBars host of this object or null.
	 @param bucketizingHost
	*  The IBucketizer host of this object.
	*/
	public CategoryFramePreparerBase(IIsCategoryBased categoryBasedHost, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
	{
		// The base class receives the marker, viewport and error bar hosts; this class keeps only
		// the category and bucketizing hosts.
		super(markersHost, viewportHost, errorBarsHost);
		this.setCategoryBasedHost(categoryBasedHost);
		this.setBucketizingHost(bucketizingHost);
	}

	/**
	*  Gathers the parameters needed for preparing the data. 
	*/
	private PreparationParams getParams(Frame frame)
	{
		ParamsState state = new ParamsState();
		PreparationParams result = new PreparationParams();
		result.setUseHighMarkerFidelity(this.getCategoryBasedHost().getUseHighMarkerFidelity());
		result.setScaler(this.getCategoryBasedHost().getScaler());
		result.setYScaler(this.getCategoryBasedHost().getYScaler());
		// This is null when the scaler is not a sorting axis. Later steps use that null to choose
		// between bucketizer buckets and sorted traversal.
		result.setSortingScaler(Caster.dynamicCast(result.getScaler(), ISortingAxis.class));
		result.setFrame(Caster.dynamicCast(frame, CategoryFrame.class));
		// Without a category frame and both scalers nothing can be prepared, so null tells
		// prepareFrame to stop before it touches the frame.
		if (result.getFrame() == null || result.getScaler() == null || result.getYScaler() == null)
			return null;
		state.firstBucket = 0;
		state.lastBucket = 0;
		state.bucketSize = 0;
		state.resolution = 0;
		ByRefParam<Integer> tempRef_firstBucket = new ByRefParam<Integer>(state.firstBucket);
		ByRefParam<Integer> tempRef_lastBucket = new ByRefParam<Integer>(state.lastBucket);
		ByRefParam<Integer> tempRef_bucketSize = new ByRefParam<Integer>(state.bucketSize);
		ByRefParam<Double> tempRef_resolution = new ByRefParam<Double>(state.resolution);
		// The bucketizing host fills in the first and last bucket, the bucket size and the
		// resolution through the by-ref holders. The state fields only carry the zero defaults in
		// and the results out.
		this.getBucketizingHost().getBucketizerBucketInfo(tempRef_firstBucket, tempRef_lastBucket, tempRef_bucketSize, tempRef_resolution);
		state.firstBucket = tempRef_firstBucket.value;
		state.lastBucket = tempRef_lastBucket.value;
		state.bucketSize = tempRef_bucketSize.value;
		state.resolution = tempRef_resolution.value;
		result.setFirstBucket(state.firstBucket);
		result.setLastBucket(state.lastBucket);
		result.setBucketSize(state.bucketSize);
		result.setResolution(state.resolution);
		// A last bucket below the first bucket means an empty visible range, so no params are
		// produced.
		if (result.getLastBucket() < result.getFirstBucket())
			return null;
		state.windowRect = null;
		state.viewportRect = null;
		ByRefParam<Rect> tempRef_viewportRect = new ByRefParam<Rect>(state.viewportRect);
		ByRefParam<Rect> tempRef_windowRect = new ByRefParam<Rect>(state.windowRect);
		this.getViewportHost().getViewportViewInfo(tempRef_viewportRect, tempRef_windowRect);
		state.viewportRect = tempRef_viewportRect.value;
		state.windowRect = tempRef_windowRect.value;
		result.setWindowRect(state.windowRect);
		result.setViewportRect(state.viewportRect);
		// An empty window or viewport leaves nothing to map values into, so no params are
		// produced.
		if (result.getWindowRect() == Rect.getEmpty() || result.getViewportRect() == Rect.getEmpty())
			return null;
		return result;
	}

	private double getOffset(PreparationParams prepParams)
	{
		return this.getOffset(prepParams.getScaler(), prepParams.getWindowRect(), prepParams.getViewportRect());
	}

	/**
	*  Gets or sets the IBucketizerimplementing object this object is prepearing data for.
	 */
	public IBucketizer setBucketizingHost(IBucketizer value)
	{
		this._bucketizingHost = value;
		return this._bucketizingHost;
	}
	public IBucketizer getBucketizingHost()
	{
		return this._bucketizingHost;
	}

	/**
	*  Gets or sets the IIsCategoryBased implementing object this object is prepearing data for.
	 */
	public IIsCategoryBased setCategoryBasedHost(IIsCategoryBased value)
	{
		this._categoryBasedHost = value;
		return this._categoryBasedHost;
	}
	public IIsCategoryBased getCategoryBasedHost()
	{
		return this._categoryBasedHost;
	}

	/**
	*  Method to be implemented by all derived classes to prepare one marker in the frame.
	 */
	protected abstract boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionDetector, int i, int markerIndex, int bucketIndex);

	private boolean _skipUnknowns;

	/**
	*  Gets or sets value indicating whether the business object should skip missing data points and instead connect the closest data points. Defaults to false. 
	 */
	public boolean setSkipUnknowns(boolean value)
	{
		this._skipUnknowns = value;
		return this._skipUnknowns;
	}
	public boolean getSkipUnknowns()
	{
		return this._skipUnknowns;
	}
	/**
	*  Returns the offset of data points relative to the scaler assigned to this preparer at the time the data points are being created.
	 */
	public double getOffset(ICategoryScaler scaler, Rect rcWindow, Rect rcViewport)
	{
		CategoryMode xMode = this.getCategoryBasedHost().getCurrentCategoryMode();
		// Mode 0 is only honoured when the scaler is in mode 0 too. Otherwise points are centred
		// in their category as in mode 1.
		if (xMode == CategoryMode.MODE0 && scaler.getScalerCategoryMode() != CategoryMode.MODE0)
		{
			xMode = CategoryMode.MODE1;
		}
		double offset;
		switch (xMode)
		{
			case MODE0:
			{
				offset = 0;
				break;
			}
			case MODE1:
			{
				// Points sit at the middle of a category. For example, a category size of 40
				// pixels gives an offset of 20.
				offset = scaler.getScalerCategorySize(rcWindow, rcViewport) * .5;
				break;
			}
			case MODE2:
			{
				// Clustered series are shifted to the centre of their own group within the
				// category.
				offset = scaler.getScalerGroupCenter(this.getCategoryBasedHost().getCurrentMode2Index(), rcWindow, rcViewport);
				break;
			}

			default:
			{
				offset = 0;
				break;
			}

		}
		// A category Y axis gets the opposite sign from other scalers. Its offset is negated when
		// it is not inverted, while any other scaler negates only when inverted.
		if (Caster.dynamicCast(scaler, CategoryYAxisImplementation.class) != null)
		{
			// A category Y axis negates the offset unless it is inverted.
			if (!scaler.getIsInverted())
			{
				offset = -offset;
			}
		}
		else if (scaler.getIsInverted())
		{
			offset = -offset;
		}
		return offset;
	}

	/**
	*  Prepares the data for the specified frame.
	 @param frame
	*  A Frame object to be prepared.
	 @param pixel
	*  The series view.
	*/
	@Override
	public void prepareFrame(Frame frame, SeriesView pixel)
	{
		
		//#region Local Variables
		// The preparation parameters.
		PreparationParams prepParams;
		// Compute the parameters - if cannot, bail out.
		if (this.getBucketizingHost() == null || (prepParams = this.getParams(frame)) == null)
			return;
		// Empty the frame.
		prepParams.getFrame().buckets.clear();
		// Every collection is emptied, so a frame that is reused never keeps buckets, markers or
		// error bars from an earlier pass.
		prepParams.getFrame().errorBuckets.clear();
		prepParams.getFrame().markers.clear();
		prepParams.getFrame().trend.clear();
		prepParams.getFrame().errorBars.clear();
		prepParams.getFrame().errorBarSizes.clear();
		// A flag indicating whether markers should be attempted.
		boolean shouldDisplayMarkers = this.getMarkersHost().getShouldDisplayMarkers();
		// This is always false here; it is only passed through to prepareData.
		boolean isPieFragment = false;
		// The offset value to be added to every category value.
		double offset = this.getOffset(prepParams);
		// Obtain the values for this series.
		ValuesHolder values = this.getValues(prepParams);
		//In this case the caller may be attempting to prepare the frame before the scaler has been populated.
		//Just bail.
		if (prepParams.getSortingScaler() != null && prepParams.getSortingScaler().getSortedIndices().getCount() != values.getCount())
		{
			return;
		}
		if (prepParams.getSortingScaler() != null)
		{
			// We have a sorting axis, possibly unscaled.
			if (Caster.dynamicCast(prepParams.getSortingScaler(), CategoryDateTimeXAxisImplementation.class) != null)
			{
				((CategoryDateTimeXAxisImplementation)prepParams.getSortingScaler()).initializeActualMinimumAndMaximum();
			}
		}
		// Values stay cached from here until unCacheValues at the end. Every return before this
		// point happens before caching, so no cache is left behind.
		this.getBucketizingHost().cacheValues();
		// Correct first and last buckets for skipped data.
		if (this.getSkipUnknowns() && prepParams.getSortingScaler() != null && prepParams.getSortingScaler().getSortedIndices().getCount() > 0)
		{
			// First backtrack until we find a valid point.
			this.storeYValues(values, prepParams.getSortingScaler().getSortedIndices().inner[prepParams.getFirstBucket()], true, prepParams.getIsFragment());
			// The first visible bucket moves back until its sorted point has both Y values. This
			// lets a line connect to the last valid point off screen. The walk stops at index 0
			// even if that point is still NaN.
			while (Double.isNaN(values.getTempY0()) || Double.isNaN(values.getTempY1()))
			{
				if (prepParams.getFirstBucket() <= 0)
				{
					break;
				}
				prepParams.setFirstBucket(prepParams.getFirstBucket() - 1);
				this.storeYValues(values, prepParams.getSortingScaler().getSortedIndices().inner[prepParams.getFirstBucket()], true, prepParams.getIsFragment());
			}
			this.storeYValues(values, prepParams.getSortingScaler().getSortedIndices().inner[prepParams.getLastBucket()], true, prepParams.getIsFragment());
			// In the same way, the last bucket moves forward to the next valid point and stops at
			// the final value index.
			while (Double.isNaN(values.getTempY0()) || Double.isNaN(values.getTempY1()))
			{
				if (prepParams.getLastBucket() >= values.getCount() - 1)
				{
					break;
				}
				prepParams.setLastBucket(prepParams.getLastBucket() + 1);
				this.storeYValues(values, prepParams.getSortingScaler().getSortedIndices().inner[prepParams.getLastBucket()], true, prepParams.getIsFragment());
			}
		}
		if (this.getSkipUnknowns() && prepParams.getSortingScaler() == null)
		{
			// Backtrack the first bucket, then move the last bucket forward.
			int index = prepParams.getFirstBucket();
			float[] bucket = this.getBucketizingHost().getBucketizerBucket(index);
			// Without a sorting axis, validity is judged on the bucketized Y values in slots 1 and
			// 2 rather than on raw values.
			while (Float.isNaN(bucket[1]) || Float.isNaN(bucket[2]))
			{
				if (prepParams.getFirstBucket() <= 0)
				{
					break;
				}
				prepParams.setFirstBucket(prepParams.getFirstBucket() - 1);
				index = prepParams.getFirstBucket();
				bucket = this.getBucketizingHost().getBucketizerBucket(index);
			}
			index = prepParams.getLastBucket();
			bucket = this.getBucketizingHost().getBucketizerBucket(index);
			while (Float.isNaN(bucket[1]) || Float.isNaN(bucket[2]))
			{
				// The upper bound is counted in buckets. For example, 100 values with a bucket
				// size of 4 stop the walk at bucket 25. The bucket size must be nonzero here,
				// because integer division by zero throws.
				if (prepParams.getLastBucket() >= values.getCount() / prepParams.getBucketSize())
				{
					break;
				}
				prepParams.setLastBucket(prepParams.getLastBucket() + 1);
				index = prepParams.getLastBucket();
				bucket = this.getBucketizingHost().getBucketizerBucket(index);
			}
		}
		//#endregion Local Variables
		//#region Trendline
		// Prepare the trendline before the bucket values
		this.prepareTrendline(prepParams, values, offset);
		//#endregion Trendline
		//#region Data Points
		//
		// Prepare the buckets.
		//
		int markerCount = this.prepareData(prepParams, values, offset, shouldDisplayMarkers, isPieFragment);
		// The marker host is told how many markers were actually produced, so extra markers from
		// an earlier frame can be handled.
		this.getMarkersHost().updateMarkerCount(markerCount);
		//#endregion Data Points
		//#region Error Bars
		this.prepareErrorBars(Caster.dynamicCast(frame, CategoryFrame.class), pixel);
		//#endregion Error Bars
		this.getBucketizingHost().unCacheValues();
	}

	// Default implementation
	/**
	*  Returns a converted Y value. This method only converts. No scaling is involved.
	 */
	public float convertToBucket(double value)
	{
		return (float)value;
	}

	/**
	*  Updates the error bars.
	 */
	protected void prepareErrorBars(CategoryFrame frame, SeriesView pixel)
	{
	}

	protected int prepareData(PreparationParams params, ValuesHolder values, double offset, boolean shouldDisplayMarkers, boolean isPieFragment)
	{
		PrepareDataState state = new PrepareDataState();
		
		//#region Local Variables
		// Cache the provided parameters for internal usage.
		state.params = params;
		state.holder = values;
		state.offset = offset;
		// Initiate state.
		int markerCount = 0;
		state.isCluster = false;
		state.endBucket = null;
		// A flag indicating if we will give the end bucket to the preparer.
		boolean grabEndBucket = false;
		// A flag indicating whether we have a sorting axis.
		boolean hasSortingAxis = state.params.getSortingScaler() != null;
		// Obtain some info that will help us optimize the scaling loop.
		Rect windowRect = state.params.getWindowRect();
		Rect viewportRect = state.params.getViewportRect();
		// The attached Y Scaler is logarithmic?
		boolean isYAxisLogarithmic = Caster.dynamicCast(state.params.getYScaler(), NumericAxisBaseImplementation.class) != null && Caster.dynamicCast(state.params.getYScaler(), NumericAxisBaseImplementation.class).getIsReallyLogarithmic();
		// Remeber the origianl high marker fidelity.
		boolean useHighMarkerFidelity = state.params.getUseHighMarkerFidelity();
		IDetectsCollisions collisionDetector = this.getCategoryBasedHost().provideCollisionDetector();
		state.singlePixelSpan = 0;
		//#endregion Local Variables
		//#region Actual Loop
		ScalerParams scalerParams = new ScalerParams(windowRect, viewportRect, state.params.getScaler().getIsInverted());
		ScalerParams yScalerParams = new ScalerParams(windowRect, viewportRect, state.params.getYScaler().getIsInverted());
		if (hasSortingAxis)
		{
			// This is the width in data units of one pixel: the unscaled value at pixel 2 minus
			// the value at pixel 1. Sorted points closer together than this are merged into one
			// bucket.
			state.singlePixelSpan = this.convertToBucket(state.params.getScaler().getUnscaledValue(2, scalerParams) - state.params.getScaler().getUnscaledValue(1, scalerParams));
			// Only area and line series get a separate end bucket for a cluster. Other series draw
			// just the merged bucket.
			grabEndBucket = this.isAreaOrLine();
		}
		// The range is inclusive at both ends. On a sorting axis, sortingBucketize may also move
		// the bucket index forward, so one pass can use up several points.
		for (state.bucket = state.params.getFirstBucket(); state.bucket <= state.params.getLastBucket(); state.bucket++)
		{
			float[] v;
			if (!hasSortingAxis)
			{
				v = this.getBucketizingHost().getBucketizerBucket(state.bucket);
			}
			else
			{
				ByRefParam<Integer> tempRef_bucket = new ByRefParam<Integer>(state.bucket);
				ByRefParam<Boolean> tempRef_isCluster = new ByRefParam<Boolean>(state.isCluster);
				ByRefParam<float[]> tempRef_endBucket = new ByRefParam<float[]>(state.endBucket);
				v = this.sortingBucketize(state.params, tempRef_bucket, state.holder, state.singlePixelSpan, tempRef_isCluster, tempRef_endBucket, state.offset);
				state.bucket = tempRef_bucket.value;
				state.isCluster = tempRef_isCluster.value;
				state.endBucket = tempRef_endBucket.value;
			}
			boolean canBePreparedForMarker = false;
			if (isYAxisLogarithmic)
			{
				// On a logarithmic Y axis, only points with a positive first Y value can get a
				// marker.
				if (isYAxisLogarithmic && v[1] > 0)
				{
					canBePreparedForMarker = true;
				}
			}
			else
			{
				canBePreparedForMarker = true;
			}
			// The unscaled X is kept here because scaleBucketValues changes v in place, and
			// high-fidelity markers need the raw X.
			double preScaledBucket = v[0];
			// A NaN X means the bucket has no position, so it adds neither a bucket nor a marker.
			if (!Float.isNaN(v[0]))
			{
				// Scale the cached bucket values.
				this.scaleBucketValues(state.params, v, state.offset, hasSortingAxis, scalerParams, yScalerParams);
				// Add the bucket to the frame.
				state.params.getFrame().buckets.add(v);
				// Complete the end bucket if necessary.
				if (state.isCluster && grabEndBucket && (state.endBucket != null))
				{
					// Scale the cached end bucket values.
					this.scaleBucketValues(state.params, state.endBucket, state.offset, hasSortingAxis, scalerParams, yScalerParams);
					// The end bucket follows its start bucket, so the cluster's line segment runs
					// in order.
					state.params.getFrame().buckets.add(state.endBucket);
				}
				// Create the markers for this bucket if so.
				if (shouldDisplayMarkers && canBePreparedForMarker)
				{
					// This turns a bucket index into an index of its first source value. For
					// example, bucket 7 with a bucket size of 3 gives value 21. On a sorting axis
					// it is then mapped through the sorted indices.
					int toBeStored = state.bucket * state.params.getBucketSize();
					if (hasSortingAxis && state.params.getSortingScaler().getSortedIndices() != null && toBeStored >= 0 && toBeStored < state.params.getSortingScaler().getSortedIndices().getCount())
					{
						toBeStored = state.params.getSortingScaler().getSortedIndices().inner[toBeStored];
					}
					// We have the index of marker in our data collection
					// HINT: take from bucketized values.
					// The case below will be triggered only when the marker fidelity is set to source values.
					if (useHighMarkerFidelity)
					{
						// HINT: We have the original value of the current category and we can use it for later usage.
						if (toBeStored < state.holder.getCount())
						{
							// A fresh array is needed because v was already added to the frame's
							// buckets. Overwriting it would change the drawn bucket as well as the
							// marker.
							v = new float[v.length];
							v[0] = (float)preScaledBucket;
							storeYValues(state.holder, toBeStored, true, state.params.getIsFragment());
							v[1] = state.holder.getTempY0();
							v[2] = state.holder.getTempY1();
							// We have changed the values, meaning a second scaling is needed.
							this.scaleBucketValues(state.params, v, state.offset, hasSortingAxis, scalerParams, yScalerParams);
						}
					}
					// The value index is clamped to the last valid value, so prepareMarker never
					// receives an index past the end.
					int countMinusOne = Math.min(toBeStored, state.holder.getCount() - 1);
					// The marker refers to the bucket most recently added to the frame by its
					// position.
					if (this.prepareMarker(state.params.getFrame(), v, collisionDetector, countMinusOne, markerCount, state.params.getFrame().buckets.getCount() - 1))
					{
						markerCount++;
					}
				}
			}
		}
		//#endregion Actual Loop
		return markerCount;
	}

	/**
	*  Determines whether the host is an area or line series.
	 */
	protected boolean isAreaOrLine()
	{
		return Caster.dynamicCast(this.getCategoryBasedHost(), LineSeriesImplementation.class) != null || Caster.dynamicCast(this.getCategoryBasedHost(), SplineSeriesBaseImplementation.class) != null || Caster.dynamicCast(this.getCategoryBasedHost(), AreaSeriesImplementation.class) != null || Caster.dynamicCast(this.getCategoryBasedHost(), StepLineSeriesImplementation.class) != null || Caster.dynamicCast(this.getCategoryBasedHost(), StepAreaSeriesImplementation.class) != null || Caster.dynamicCast(this.getCategoryBasedHost(), RangeAreaSeriesImplementation.class) != null;
	}

	/**
	*  Declares the method to store one value to the internal store.
	*/
	protected abstract void storeYValues(ValuesHolder values, int i, boolean useInternalValues, boolean stopAtSorted);

	/**
	*  Declares the method to keep min and max Y values for one category.
	 */
	protected abstract void minMaxYValues(ValuesHolder values, int i, boolean stopAtSorted);

	/**
	*  Declares the method to provide a bucket array.
	 */
	protected abstract float[] getBucketSorting(double xVal, ValuesHolder values);

	/**
	*  Obtains values from the required series and bucketizes them.
	 */
	protected float[] sortingBucketize(PreparationParams prepParams, ByRefParam<Integer> bucket, ValuesHolder values, float singlePixelSpan, ByRefParam<Boolean> isCluster, ByRefParam<float[]> endBucket, double offset)
	{
		// Configure the parameters.
		endBucket.value = null;
		isCluster.value = false;
		// Obtain the host as the various category series types.
		CategorySeriesImplementation catSeries = Caster.dynamicCast(this.getCategoryBasedHost(), CategorySeriesImplementation.class);
		RangeCategorySeriesImplementation rcsSeries = Caster.dynamicCast(this.getCategoryBasedHost(), RangeCategorySeriesImplementation.class);
		AnchoredCategorySeriesImplementation acs = Caster.dynamicCast(this.getCategoryBasedHost(), AnchoredCategorySeriesImplementation.class);
		// Local cached variables
		Rect viewportRect = prepParams.getViewportRect();
		Rect windowRect = prepParams.getWindowRect();
		ScalerParams scalerParams = new ScalerParams(windowRect, viewportRect, prepParams.getScaler().getIsInverted());
		ScalerParams yScalerParams = new ScalerParams(windowRect, viewportRect, prepParams.getYScaler().getIsInverted());
		boolean isFragment = prepParams.getIsFragment();
		if (prepParams.getSortingScaler() == null || prepParams.getSortingScaler().getSortedIndices() == null || prepParams.getSortingScaler().getSortedIndices().getCount() == 0)
		{
			// A bucket of all NaN values is skipped by prepareData, because it checks slot 0 for
			// NaN.
			return new float[]{Float.NaN, Float.NaN, Float.NaN};
		}
		// View data model check
		if (catSeries != null && catSeries.getFastItemsSource() != null && catSeries.getFastItemsSource().getCount() < prepParams.getSortingScaler().getSortedIndices().getCount())
		{
			// When the items source holds fewer items than the sorted indices, those indices are
			// stale, so no bucket is produced.
			return new float[]{Float.NaN, Float.NaN, Float.NaN};
		}
		//
		// Begin traversing.
		//
		int originalVisibleIndex = prepParams.getSortingScaler().getSortedIndices().inner[bucket.value];
		double firstSortedValue = prepParams.getSortingScaler().getUnscaledValueAt(originalVisibleIndex);
		// Store min and max Y values for the first element.
		this.storeYValues(values, originalVisibleIndex, false, isFragment);
		while (bucket.value < prepParams.getLastBucket())
		{
			// Store and translate the currently requested category.
			int currentVisibleIndex = prepParams.getSortingScaler().getSortedIndices().inner[bucket.value + 1];
			double currentSortedValue = prepParams.getSortingScaler().getUnscaledValueAt(currentVisibleIndex);
			this.storeYValues(values, currentVisibleIndex, true, isFragment);
			double finalSortedValue;
			// Check if the pixel span has been overcome.
			if (currentSortedValue - firstSortedValue >= singlePixelSpan || Double.isNaN(values.getTempY0()) || Double.isNaN(values.getTempY1()))
			{
				// The next category is not in the next bucket.
				// Provide the end bucket in a special way.
				if (isCluster.value)
				{
					// The end bucket is placed one pixel span after the first point. It uses the Y
					// values of the last point merged into the cluster.
					finalSortedValue = firstSortedValue + singlePixelSpan;
					// Store the requested Y values.
					this.storeYValues(values, prepParams.getSortingScaler().getSortedIndices().inner[bucket.value], true, isFragment);
					float[] endBucketValues = new float[]{(float)prepParams.getScaler().getScaledValue(finalSortedValue, scalerParams), values.getTempY0(), values.getTempY1()};
					endBucket.value = endBucketValues;
				}
				// The bucket computation is over for now.
				break;
			}
			else
			{
				// Before a second point is merged, area and line series get an entry point at the
				// first point's own values, so the line reaches the cluster correctly. This is
				// added once per cluster.
				if (!isCluster.value && this.isAreaOrLine())
				{
					this.storeYValues(values, prepParams.getSortingScaler().getSortedIndices().inner[bucket.value], true, isFragment);
					// Add entry point for area/line series that are being rendered before we create a second point for them.
					// Compute the merged bucket values.
					float[] precedingBucket = new float[]{(float)prepParams.getScaler().getScaledValue(firstSortedValue, scalerParams), values.getTempY0(), values.getTempY1()};
					// In order for a line to connect properly, we need an entry point.  We only add this entry point if the line does not already have an "initiate point."  
					// The "initiate point" will be the last point of a cluster if there is a cluster.  Since this is not the case here, and the value is valid,
					// we will add an entry point.  ONLY if the value is valid though.  If the first value in the series is NaN, the series should have actually started at the next one
					// so can just continue on.
					if (!Float.isNaN(precedingBucket[0]))
					{
						if (Float.isNaN(precedingBucket[1]) || Float.isNaN(precedingBucket[2]))
						{
							// A first point with a NaN Y value gets no entry point, and its bucket
							// is closed here.
							break;
						}
						
						// Scale the entry point values.
						this.scaleBucketValues(prepParams, precedingBucket, offset, prepParams.getSortingScaler() != null, scalerParams, yScalerParams);
						// Add the bucket to the frame.
						prepParams.getFrame().buckets.add(precedingBucket);
						// Marking the cluster here makes the caller add the end bucket and
						// prevents a second entry point.
						isCluster.value = true;
					}
				}
				// Move the bucket iterator.
				bucket.value++;
				// Complete the next iteration with the specified data point.
				// Keep the min and max Y values for this category.
				this.minMaxYValues(values, currentVisibleIndex, isFragment);
			}
		}
		// Output the current bucket.            
		double xVal = Double.NaN;
		// A NaN first sorted value keeps X as NaN, so the caller drops this bucket.
		if (!Double.isNaN(firstSortedValue))
		{
			xVal = prepParams.getScaler().getScaledValue(firstSortedValue, scalerParams);
		}
		return this.getBucketSorting(xVal, values);
	}

	/**
	*  Method that should be implemented in each inherited data preparer to scale all of the values held by bucket of type float
	 @param v
	*  The value array to be scaled.
	*/
	protected abstract void scaleBucketValues(PreparationParams prepParams, float[] v, double offset, boolean hasSortingAxis, ScalerParams scalerParams, ScalerParams yScalerParams);

	/**
	*  Prepares the trendline. This method is virtual and could be overriden in the derived classes.
	 */
	protected void prepareTrendline(PreparationParams params, ValuesHolder values, double offset)
	{
	}

	/**
	*  Declaration of the source values getter. 
	*/
	protected abstract ValuesHolder getValues(PreparationParams params);
}
