package com.lorvotor.controls.charts;

import com.lorvotor.ByRefParam;
import com.lorvotor.Caster;
import com.lorvotor.controls.charts.util.IDetectsCollisions;
import com.lorvotor.system.uicore.Rect;

/**
 * Base for objects that encompass the per-series incremental frame preparation for category
 * charts, used for scaling series data and prefiltering some of the data before sending it to the final drawing stage
 * of hosting chart control. 
 */
public abstract class CategoryFramePreparerBase extends FramePreparer {
    /**
     * Initializes a new instance of <c>CategoryFramePreparerBase</c> class.
     
           This constructor is intended for non-base classes only, as the specified series must 
           implement all of the interfaces that the <c>CategoryFramePreparerBase</c> base class interacts with.
     
     <param name="host">The series that will be hosting the preparer.</param>
     */
    public CategoryFramePreparerBase(IIsCategoryBased host)
    {
            // Any interface the host does not implement is passed on as null through the dynamic
            // cast.
            this(host, 
                (ISupportsMarkers) Caster.dynamicCast(host, ISupportsMarkers.class), 
                (IProvidesViewport) Caster.dynamicCast(host, IProvidesViewport.class), 
                (ISupportsErrorBars) Caster.dynamicCast(host, ISupportsErrorBars.class), 
                (IBucketizer) Caster.dynamicCast(host, IBucketizer.class));
        
    }

    /**
     * Initializes a new instance of <c>CategoryFramePreparerBase</c> class.
     
           This constructor should be preferred if at least one of the feautues is not to be used, or the interface implementations
           are provided by some other objects.
     
     <param name="host">The series that will be hosting the preparer.</param>
     <param name="markersHost">Object which implements the <see cref="Markers" /> support interface for the series.</param>
     <param name="viewportHost">Object which implements the <see cref="Viewport" /> support interface for the series.</param>
     <param name="errorBarsHost">Object which implements the <see cref="ErrorBars" /> support interface for the series.</param>
     <param name="bucketizingHost">Object which implements the <see cref="Bucketizing" /> interface for the series.</param>
     */
    public CategoryFramePreparerBase(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
    {
            // Marker, viewport and error bar support go to the base class. The category and
            // bucketizer hosts are kept here.
            super(markersHost, viewportHost, errorBarsHost);
            this.setCategoryBasedHost( host);
            this.setBucketizingHost( bucketizingHost);
    }

    private IBucketizer _bucketizingHost;

    /**
     * Gets or sets an object that implements the <see cref="Bucketizing" /> support interface for the series.
     */
    public IBucketizer setBucketizingHost(IBucketizer value)
    {
        _bucketizingHost = value;
        return value;
    }

    public IBucketizer getBucketizingHost()
    {
        return _bucketizingHost;
    }

    private IIsCategoryBased _categoryBasedHost;

    /**
     * Gets or sets an object that implements the <see cref="IsCategoryBased" /> interface for the series.
     */
    public IIsCategoryBased setCategoryBasedHost(IIsCategoryBased value)
    {
        _categoryBasedHost = value;
        return value;
    }

    public IIsCategoryBased getCategoryBasedHost()
    {
        return _categoryBasedHost;
    }

    /**
     * Stores values for one of the data points given one of its indices in the data source.
     
           Implementers of this method should put the specified Y values into <see cref="ValuesHolder.TempY0"/> and
           <see cref="ValuesHolder.TempY1"/> properties of the <paramref name="holder" /> object.
     
     <param name="holder">The <see cref="ValuesHolder"/> instance to store the values in.</param>
     <param name="index">An index of data point in the data source the values are taken for.</param>
     <param name="ignoreFailures">Whether failures in getting the values are tolerated.</param>
     <param name="isFragment">True if a stack or a fragment.</param>
     */
    protected abstract void storeYValues(ValuesHolder holder, int index, boolean ignoreFailures, boolean isFragment);

    /**
     * Prepares a marker for the specified point on the chart. This method is called from <see cref="prepareData" /> as needed.
     
     <param name="frame">The frame being prepared that stores the data that will be fed to subsequent stages</param>
     <param name="bucket">The bucket data for which the marker is being prepared.</param>
     <param name="collisionDetector">An object which implements the <see cref="IDetectsCollisions"/> interface that determines whether markers intersect or not.</param>
     <param name="index">An index of the data point in the source collection.</param>
     <param name="markerIndex">The index of the marker in the frame being prepared.</param>
     <param name="firstBucketIndex">The index in the frame's buckets of the bucket the prepared marker corresponds to.</param>
     <returns>True if the marker was prepared, false if it was dropped.</returns>
     */
    protected abstract boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionDetector, int index, int markerIndex, int firstBucketIndex);

    /**
     * Determines the minimum and maximum Y values the data point could take.
     
     <param name="holder">An instance of <see cref="ValuesHolder" /> the values are to be stored in.</param>
     <param name="index">An index of data point in the data source the values should be taken for.</param>
     <param name="isFragment">True if a stack or a fragment.</param>
     */
    protected abstract void minMaxYValues(ValuesHolder holder, int index, boolean isFragment);

    /**
     * Prepares a trendline over the data points on the chart.
     
     <param name="args">The frame preparation params for this preparation step.</param>
     <param name="holder">The <see cref="ValuesHolder" /> to be used to access values.</param>
     <param name="offset">The offset since the scale's base to the 0-th category position in X direction.</param>
     */
    protected void prepareTrendline(PreparationParams args, ValuesHolder holder, double offset)
    {
    }

    /**
     * Prepares the error bars for the frame.
     
           The implementation in <see cref="CategoryFramePreparerBase"/> does nothing.
     
     <param name="frame">The frame being prepared that stores the data that will be fed to subsequent stages</param>
     <param name="view">The view that hosts the series this frame prepared corresponds to.</param>
     */
    protected void prepareErrorBars(CategoryFrame frame, SeriesView view)
    {
    }

    /**
     * Obtains an instance of <see cref="ValuesHolder"/> from the series.
     
     <param name="args">The frame preparation params for this preparation step.</param>
     <returns>An instance of <see cref="ValuesHolder" /> corresponding to this preparation step and the series.</returns>
     */
    protected abstract ValuesHolder getValues(PreparationParams args);

    /**
     * Converts a bucket data point's position on the axis from double precision into float.
     
     <param name="raw">The raw X value.</param>
     <returns>The X value of the bucket data point in a single precision floating point format.</returns>
     */
    public float convertToBucket(double raw)
    {
        // This narrows to float, so precision is lost for large axis values.
        return (float)raw;
    }

    /**
     * Mirror of the bucket and viewport values, filled through by-reference holders before being
     * copied into the parameters.
     */
    class ParamsState
    {
        public int firstBucket;
        public int lastBucket;
        public int bucketSize;
        public double resolution;
        public Rect windowRect;
        public Rect viewportRect;
    }

    /**
     * Gathers the preparation parameters for the specified frame.
     
     <param name="frame">The frame being prepared.</param>
     <returns>
         The gathered <see cref="PreparationParams"/>, or null if the frame isn't a category frame, either axis is missing,
         there are no buckets to prepare, or the window or viewport rectangle is empty.
     </returns>
     */
    private PreparationParams getParams(Frame frame)
    {
    
        ParamsState state = new ParamsState();
        PreparationParams result = new PreparationParams();

        // Host values are read before the frame and axes are validated, so a null category host
        // fails here instead of returning null.
        result.setUseHighMarkerFidelity( getCategoryBasedHost().getUseHighMarkerFidelity() );
        result.setScaler( this.getCategoryBasedHost().getScaler() );
        result.setYScaler( this.getCategoryBasedHost().getYScaler() );
        result.setSortingScaler( (ISortingAxis) Caster.dynamicCast(result.getScaler(), ISortingAxis.class) );
        result.setFrame( (CategoryFrame) Caster.dynamicCast(frame, CategoryFrame.class));
        // A missing axis or a frame of the wrong type yields null, which makes prepareFrame skip
        // the frame.
        if (result.getFrame() == null || result.getScaler() == null ||  result.getYScaler() == null)
            return null;

        state.firstBucket = 0;
        state.lastBucket = 0;
        state.bucketSize = 0;
        state.resolution = 0;
        ByRefParam<Integer> refTempInt0 = new ByRefParam<Integer>(state.firstBucket);
        ByRefParam<Integer> refTempInt1 = new ByRefParam<Integer>(state.lastBucket);
        ByRefParam<Integer> refTempInt2 = new ByRefParam<Integer>(state.bucketSize);
        ByRefParam<Double> refTempInt3 = new ByRefParam<Double>(state.resolution);
        // The bucketizer fills these by-reference holders; the zero values set above are only the
        // defaults passed in.
        this.getBucketizingHost().getBucketizerBucketInfo(refTempInt0, refTempInt1, refTempInt2, refTempInt3);

        state.firstBucket = refTempInt0.value;
        state.lastBucket = refTempInt1.value;
        state.bucketSize = refTempInt2.value;
        state.resolution = refTempInt3.value;
        result.setFirstBucket( state.firstBucket);
        result.setLastBucket( state.lastBucket);
        result.setBucketSize( state.bucketSize);
        result.setResolution( state.resolution);

        // A last bucket before the first means there is nothing to draw. Equal values still give
        // one bucket.
        if (result.getLastBucket() < result.getFirstBucket())
            return null;

        state.windowRect = null;
        state.viewportRect = null;
        ByRefParam<Rect> refTempRect2 = new ByRefParam<Rect>(state.viewportRect);
        ByRefParam<Rect> refTempRect1 = new ByRefParam<Rect>(state.windowRect);
        this.getViewportHost().getViewportViewInfo(refTempRect2, refTempRect1);

        state.viewportRect = refTempRect2.value;
        state.windowRect = refTempRect1.value;
        result.setWindowRect( state.windowRect);
        result.setViewportRect( state.viewportRect);

        // The comparison uses reference equality with the shared empty rectangle, so an empty
        // rectangle built separately would not be caught.
        return (result.getWindowRect() == Rect.getEmpty() || result.getViewportRect() == Rect.getEmpty()) ? null : result;
    
    }

    /**
     * Determines the offset of each X data point from its position on the X-axis used by the data point.
     
     <param name="args">The <see cref="PreparationParams"/> added with the rest of the frame preparation parameters.</param>
     <returns>The offset of X data point from its position on the chart. </returns>
     */
    private double getOffset(PreparationParams args)
    {
        return this.getOffset(args.getScaler(), args.getWindowRect(), args.getViewportRect());  
    }

    /**
     * <summary>
     * Determines the offset of each X data point from its position on the X-axis used by the data point.
     * </summary>
     * <param name="scaler">The X-axis used for displaying the data point.</param>
     * <param name="windowRect">The window rectangle for displaying the data point on.</param>
     * <param name="viewportRect">The viewport rectangle for displaying the data point on.</param>
     * <returns>The offset of X data point from its position on the chart. </returns>
     */
    public double getOffset(ICategoryScaler scaler, Rect windowRect, Rect viewportRect)
    {
        // The offset is in the axis's scaled units. Mode 0 keeps points on the category
        // boundaries, mode 1 adds half a category size (for example, a 40-pixel category gives
        // 20), and mode 2 uses the center of the series' group.
        double offset = 0;
        CategoryMode current_modeE = getCategoryBasedHost().getCurrentCategoryMode();

        // If the series uses mode0 but the axis doesn't,
        // use mode1 to position the datapoints in the centers of their buckets
        if (current_modeE == CategoryMode.MODE0 && scaler.getScalerCategoryMode() != CategoryMode.MODE0)
            current_modeE = CategoryMode.MODE1;

        switch (current_modeE)
        {
            case MODE0:
                // No offset.
                break;

            case MODE1:
                // Center of the category.
                offset = scaler.getScalerCategorySize(windowRect, viewportRect) * 0.5;
                break;

            case MODE2:
                offset = scaler.getScalerGroupCenter( getCategoryBasedHost().getCurrentMode2Index(), windowRect, viewportRect);
                break;
        }

        // Flip the offset for inverted axes; a category Y axis is flipped when it is not inverted
        if (Caster.dynamicCast(scaler, CategoryYAxisImplementation.class) != null)
        {
            if (scaler.getIsInverted() == false)
            {
                offset = -((offset));
            }
        }
        else if (scaler.getIsInverted())
        {
            offset = -((offset));
        }

        return offset;
    }

    /**
     * Prepares the frame's buckets, markers and error bars.
     
     <param name="frame">The frame being prepared that stores the data that will be fed to subsequent stages</param>
     <param name="view">The view that hosts the series this frame prepared corresponds to.</param>
     */
    public void prepareFrame(Frame frame, SeriesView view)
    {
        PreparationParams args = null;

        // Preparation only runs when a bucketizer is present and every parameter could be
        // gathered. Otherwise the frame keeps whatever data it already held.
        if (getBucketizingHost() != null && (args = getParams(frame)) != null)
        {
            // Every output collection is cleared before refilling, because buckets, markers and
            // error bars are appended rather than replaced.
            args.getFrame().buckets.clear();
            args.getFrame().errorBuckets.clear();
            args.getFrame().markers.clear();
            args.getFrame().trend.clear();
            args.getFrame().errorBars.clear();
            args.getFrame().errorBarSizes.clear();

            boolean shouldDisplayMarkers = getMarkersHost().getShouldDisplayMarkers();
            boolean isClustered = false;
            int markersCount = 0;

            double offset = getOffset(args);

            ValuesHolder values = getValues(args);
            // A sorting axis whose index list is out of step with the series values would index
            // the wrong points, so the whole frame is left unprepared, without clearing the old
            // data. This check runs after the frame collections have been cleared.
            if (args.getSortingScaler() != null &&
                args.getSortingScaler().getSortedIndices().getCount() != values.getCount())
                return;

            if (args.getSortingScaler() != null && 
                Caster.dynamicCast(args.getSortingScaler(), CategoryDateTimeXAxisImplementation.class) != null)
                ((CategoryDateTimeXAxisImplementation)args.getSortingScaler()).initializeActualMinimumAndMaximum();

            // Bucket values are cached for the whole preparation pass and released only after
            // error bars are prepared. If the method returns early before this point, no uncache
            // is needed, and the two calls must stay paired.
            getBucketizingHost().cacheValues();

            // When unknowns are skipped on a sorting axis, the visible range is widened outward
            // until both ends land on points with known Y values. Without this, lines running to
            // the edge of the view would stop at the last visible known point instead of
            // continuing off-screen. The first and last bucket values are used directly as
            // positions into the sorted indices here.
            if (getSkipUnknowns() && args.getSortingScaler() != null && args.getSortingScaler().getSortedIndices().getCount() > 0)
            {
                storeYValues(values, args.getSortingScaler().getSortedIndices().inner[args.getFirstBucket()], true, args.getIsFragment());
                // The first-bucket walk stops at position 0, so the range can still begin on an
                // unknown point when no known point exists before it.
                while ((Double.isNaN(values.getTempY0()) 
                    || Double.isNaN(values.getTempY1()))
                    && args.getFirstBucket() > 0)
                {
                    args.setFirstBucket( args.getFirstBucket() - 1);
                    storeYValues(values, args.getSortingScaler().getSortedIndices().inner[args.getFirstBucket()], true, args.getIsFragment());
                }


                storeYValues(values, args.getSortingScaler().getSortedIndices().inner[args.getLastBucket()], true, args.getIsFragment());
                // The last-bucket walk stops at the final sorted position (count - 1). For
                // example, with 10 values it never goes past index 9.
                while ((Double.isNaN(values.getTempY0()) 
                    || Double.isNaN(values.getTempY1()))
                    && args.getLastBucket() < values.getCount() - 1)
                {
                    args.setLastBucket( args.getLastBucket() + 1);
                    storeYValues(values, args.getSortingScaler().getSortedIndices().inner[args.getLastBucket()], true, args.getIsFragment());
                }
            }

            // On an unsorted axis, the same widening is done on bucketizer buckets, where slots 1
            // and 2 hold the Y pair. The upper limit is count / bucketSize in integer division.
            // For example, 10 values with a bucket size of 3 allow the last bucket to grow to 3.
            if (getSkipUnknowns() && args.getSortingScaler() == null)
            {                    
                int argsFirstBucket  = args.getFirstBucket();
                float[] bucket = getBucketizingHost().getBucketizerBucket(argsFirstBucket);
                while (
                    (Double.isNaN(bucket[1]) 
                    || Double.isNaN(bucket[2]))
                    && args.getFirstBucket() > 0)
                {
                    args.setFirstBucket( args.getFirstBucket() - 1);
                    argsFirstBucket  = args.getFirstBucket();
                    bucket = getBucketizingHost().getBucketizerBucket(argsFirstBucket);
                }

                    
                int argsLastBucket = args.getLastBucket();
                bucket = getBucketizingHost().getBucketizerBucket(argsLastBucket);
                while (
                    (Double.isNaN(bucket[1]) 
                    || Double.isNaN(bucket[2]))
                    && args.getLastBucket() < values.getCount() / args.getBucketSize())
                {
                    args.setLastBucket( args.getLastBucket() + 1);
                    argsLastBucket = args.getLastBucket();
                    bucket = getBucketizingHost().getBucketizerBucket(argsLastBucket);
                }
            }


            // The order matters here. The trendline and data are prepared before the marker count
            // is reported, and error bars come last, once the buckets exist.
            prepareTrendline(args, values, offset);                
            markersCount = prepareData(args, values, offset, shouldDisplayMarkers, isClustered);
            getMarkersHost().updateMarkerCount(markersCount);
            prepareErrorBars((CategoryFrame)Caster.dynamicCast(frame, CategoryFrame.class), view);
            getBucketizingHost().unCacheValues(); 
        }
    }

    class PrepareDataState
    {
        public PreparationParams params;
        public ValuesHolder holder;
        public double offset;
        public boolean isCluster;
        public float[] endBucket;
        public float singlePixelSpan;
        public int i;
    }

    /**
     * Outputs all data points for display on the chart.
     
     <param name="args">The frame preparation params for this preparation step.</param>
     <param name="holder">The <see cref="ValuesHolder" /> to be used to access values.</param>
     <param name="offset">The offset since the scale's base to the 0-th category position in X direction.</param>
     <param name="shouldDisplayMarkers">True if markers should be displayed.</param>
     <param name="isClustered">Not used by this implementation.</param>
     <returns>The number of markers that were output.</returns>
     */
    protected int prepareData(PreparationParams args, ValuesHolder holder, double offset, boolean shouldDisplayMarkers, boolean isClustered)
    {
        PrepareDataState _prepareDataState = new PrepareDataState();
        boolean useLog = false;
        int markerCount = 0;
        // The parameters are mirrored into the state object, and isClustered is always reset to
        // false, ignoring what the caller passed.
        args = _prepareDataState.params = args;
        holder = _prepareDataState.holder = holder;
        offset = _prepareDataState.offset = offset;
        isClustered = _prepareDataState.isCluster = false;
        _prepareDataState.endBucket = null;
        boolean isSorted = _prepareDataState.params.getSortingScaler() != null;
        Rect windowRect = _prepareDataState.params.getWindowRect(), viewportRect = _prepareDataState.params.getViewportRect();

        // Only a numeric axis that is actually logarithmic turns on the marker filter below.
        boolean someNegative = Caster.dynamicCast(_prepareDataState.params.getYScaler(), NumericAxisBaseImplementation.class) != null &&
        ((NumericAxisBaseImplementation)Caster.dynamicCast(_prepareDataState.params.getYScaler(), NumericAxisBaseImplementation.class)).getIsReallyLogarithmic();
        useLog = someNegative;

        boolean lineOrSpline = false;
        boolean highMarkerFidelity = _prepareDataState.params.getUseHighMarkerFidelity();
        IDetectsCollisions collisionDetector = getCategoryBasedHost().provideCollisionDetector();
        float bucket[] = null, intermediate = 0;
        _prepareDataState.singlePixelSpan = 0;

        ScalerParams sparams = new ScalerParams(windowRect, viewportRect, _prepareDataState.params.getScaler().getIsInverted());
        ScalerParams sParamsY = new ScalerParams(windowRect, viewportRect, _prepareDataState.params.getYScaler().getIsInverted());
        if (isSorted)
        {
            // The span in axis units covered by one pixel, measured as the difference between
            // unscaled pixels 2 and 1. Sorted points closer together than this are merged into one
            // bucket.
            _prepareDataState.singlePixelSpan = convertToBucket(_prepareDataState.params.getScaler().getUnscaledValue(2, sparams) - _prepareDataState.params.getScaler().getUnscaledValue(1, sparams));
            lineOrSpline = isAreaOrLine();
        }
        // On a sorted axis, sortingBucketize may move i forward past merged points, so the loop
        // can skip indices.
        for (_prepareDataState.i = _prepareDataState.params.getFirstBucket();
             _prepareDataState.i <= _prepareDataState.params.getLastBucket()
             ; _prepareDataState.i++)
        {
            if (isSorted == false)
            {
                bucket = getBucketizingHost().getBucketizerBucket(_prepareDataState.i);
            }
            else
            {
                ByRefParam<Integer> refTempInt0 = new ByRefParam<Integer>(_prepareDataState.i);
                ByRefParam<Boolean> refTempBool0 = new ByRefParam<Boolean>(_prepareDataState.isCluster);
                ByRefParam<float[]> refTempFloatA0 = new ByRefParam<float[]>(_prepareDataState.endBucket);
                bucket = sortingBucketize(_prepareDataState.params, refTempInt0, _prepareDataState.holder, _prepareDataState.singlePixelSpan, refTempBool0, refTempFloatA0, _prepareDataState.offset);
                _prepareDataState.i = refTempInt0.value;
                _prepareDataState.isCluster = refTempBool0.value;
                _prepareDataState.endBucket = refTempFloatA0.value;
            }
            // on a logarithmic axis only positive values get a marker
            boolean bucketIsGoodForMarker = !useLog || (useLog && (bucket[1] > 0));

            // The raw X is kept before scaling, so a high-fidelity marker can rescale it from the
            // original value.
            intermediate = bucket[0];
            // A NaN X means the bucket has no position, so it adds neither a bucket nor a marker.
            if ((Float.isNaN(bucket[0])) == false)
            {
                scaleBucketValues(_prepareDataState.params, bucket, _prepareDataState.offset, isSorted, sparams, sParamsY);
                _prepareDataState.params.getFrame().buckets.add(bucket);

                // For a merged cluster on a line-like series, the cluster's end point follows its
                // body, so the line keeps the cluster's extent.
                if (_prepareDataState.isCluster && lineOrSpline && _prepareDataState.endBucket != null)  // endBucket is not null only if sorted
                {
                    scaleBucketValues(_prepareDataState.params, _prepareDataState.endBucket, _prepareDataState.offset, isSorted, sparams, sParamsY);
                    _prepareDataState.params.getFrame().buckets.add(_prepareDataState.endBucket);
                }
                if (shouldDisplayMarkers && bucketIsGoodForMarker)
                {
                    // The marker index is a bucket number times the bucket size. For example,
                    // bucket 5 with a size of 4 gives data index 20, which is remapped through the
                    // sorted indices when it falls in range.
                    int markerIndex = (_prepareDataState.i * _prepareDataState.params.getBucketSize());
                    if (isSorted && _prepareDataState.params.getSortingScaler().getSortedIndices() != null && markerIndex >= 0 && markerIndex < _prepareDataState.params.getSortingScaler().getSortedIndices().getCount())
                    {
                        markerIndex = _prepareDataState.params.getSortingScaler().getSortedIndices().inner[markerIndex];
                    }

                    // High fidelity places the marker at the exact Y of that data point instead of
                    // the bucket's aggregate. A new array is used so the bucket already added to
                    // the frame is not changed.
                    if (highMarkerFidelity && markerIndex < holder.getCount())
                    {
                        bucket = new float[bucket.length];
                        bucket[0] = intermediate;
                        storeYValues(_prepareDataState.holder, markerIndex, true, _prepareDataState.params.getIsFragment());
                        bucket[1] = _prepareDataState.holder.getTempY0();
                        bucket[2] = _prepareDataState.holder.getTempY1();
                        scaleBucketValues(_prepareDataState.params, bucket, _prepareDataState.offset, isSorted, sparams, sParamsY);
                    }

                    //add the bucket to the markers
                    if (prepareMarker(_prepareDataState.params.getFrame(), bucket, collisionDetector, Math.min(markerIndex, _prepareDataState.holder.getCount() - 1), markerCount, _prepareDataState.params.getFrame().buckets.getCount() - 1))
                    {
                        markerCount++;
                    }
                }
            }
        }
        return markerCount;
    }

    // True for line, spline, area, step line, step area and range area series.
    protected boolean isAreaOrLine()
    {
        return Caster.dynamicCast(getCategoryBasedHost(), LineSeriesImplementation.class) != null 
        || Caster.dynamicCast(getCategoryBasedHost(), SplineSeriesBaseImplementation.class) != null 
        || Caster.dynamicCast(getCategoryBasedHost(), AreaSeriesImplementation.class) != null
        || Caster.dynamicCast(getCategoryBasedHost(), StepLineSeriesImplementation.class) != null
        || Caster.dynamicCast(getCategoryBasedHost(), StepAreaSeriesImplementation.class) != null
        || Caster.dynamicCast(getCategoryBasedHost(), RangeAreaSeriesImplementation.class) != null;
    }

    /**
     * Scales one bucket position's data dimensions from raw values to pixel locations.
     
     <param name="args">The frame preparation params for this preparation step.</param>
     <param name="bucket">The Y values of the bucket data point.</param>
     <param name="offset">The offset on the X axis from 0-th to first bucket.</param>
     <param name="isSorted">Whether the data is sorted and needs to be accessed differently due to that.</param>
     <param name="xParams">Cached values for use in scalers to speed up computations.</param>
     <param name="yParams">Cached values for use in scalers to speed up computations.</param>
     */
    protected abstract void scaleBucketValues(PreparationParams args, float[] bucket, double offset, boolean isSorted, ScalerParams xParams, ScalerParams yParams);

    /**
     * Performs a bucketize operation on a subrange of values given a scaler supporting sorting operations.
     
     <param name="args">The frame preparation params for this preparation step.</param>
     <param name="i">The index of the bucket.</param>
     <param name="holder">The values holder to access the Y values with.</param>
     <param name="singlePixelSpan">The distance one pixel spans on the X-axis.</param>
     <param name="isCluster">Set to true when the first point of a cluster was added to the frame as a separate bucket.</param>
     <param name="endBucket">
         Set to the data for the end of the cluster when a cluster was started. 
         Otherwise, this is set to null.
     </param>
     <param name="offset">The offset on the X axis from 0-th to first bucket.</param>
     */
    protected float[] sortingBucketize(PreparationParams args, ByRefParam<Integer> i, ValuesHolder holder, float singlePixelSpan,
        ByRefParam<Boolean> isCluster, ByRefParam<float[]> endBucket, double offset)
    {
        double currentXUnscaled, nextXUnscaled;
        endBucket.value = null;
        isCluster.value = false;
        // The series is cast to each of these types. Only series is used below, to reject a source
        // that is shorter than the sorted index list.
        CategorySeriesImplementation series = (CategorySeriesImplementation)Caster.dynamicCast(getCategoryBasedHost(), CategorySeriesImplementation.class);
        RangeCategorySeriesImplementation rangeSeries = (RangeCategorySeriesImplementation)Caster.dynamicCast(getCategoryBasedHost(), RangeCategorySeriesImplementation.class);
        AnchoredCategorySeriesImplementation anchoredSeries = (AnchoredCategorySeriesImplementation)Caster.dynamicCast(getCategoryBasedHost(), AnchoredCategorySeriesImplementation.class);
        // This starts false on every call, so a cluster start is added at most once for each
        // returned bucket.
        boolean wasSeriesRebuilt = isCluster.value;
        boolean isFragment = args.getIsFragment();

        Rect viewportRect = args.getViewportRect(), windowRect = args.getWindowRect();
        ScalerParams xParams, sParamsY;
        xParams = new ScalerParams(windowRect, viewportRect, args.getScaler().getIsInverted());
        sParamsY = new ScalerParams(windowRect, viewportRect, args.getYScaler().getIsInverted());



        if (args.getSortingScaler() != null && args.getSortingScaler().getSortedIndices() != null &&
            args.getSortingScaler().getSortedIndices().getCount() != 0)
        {
            // A source with fewer items than the sorted indices would produce out-of-range
            // lookups, so an all-NaN bucket is returned instead.
            if (series != null && series.getFastItemsSource() != null && series.getFastItemsSource().getCount() < args.getSortingScaler().getSortedIndices().getCount())
                return new float[] { Float.NaN, Float.NaN, Float.NaN};

            // set current x
            int index = args.getSortingScaler().getSortedIndices().inner[i.value.intValue()];
            currentXUnscaled = args.getSortingScaler().getUnscaledValueAt(index);

            // populate holder values
            storeYValues(holder, index, false, isFragment);

            // merge the point
            while (i.value.intValue() < args.getLastBucket())
            {
                index = args.getSortingScaler().getSortedIndices().inner[i.value.intValue() + 1];
                nextXUnscaled = args.getSortingScaler().getUnscaledValueAt(index);
                storeYValues(holder, index, true, isFragment);
                
                // The condition is written as a negated greater-or-equal test, so a NaN distance
                // also counts as close enough and merges.
                if (!(nextXUnscaled - currentXUnscaled >= singlePixelSpan) && 
                        !Double.isNaN(holder.getTempY0()) && !Double.isNaN(holder.getTempY1()))
                {
                    // if the next point is close enough and has valid values,
                    // fit both the points in one cluster

                    if (!wasSeriesRebuilt && isAreaOrLine())
                    {
                        // add the first point of the cluster as its own bucket
                        storeYValues(holder, args.getSortingScaler().getSortedIndices().inner[i.value.intValue()], true, isFragment);
                        float[] clusterStart = new float[3];
                        clusterStart[0] = (float) args.getScaler().getScaledValue(currentXUnscaled, xParams);
                        clusterStart[1] = holder.getTempY0();
                        clusterStart[2] = holder.getTempY1();

                        if ((Float.isNaN(clusterStart[0])) == false)
                        {
                            // An unknown value at the cluster start ends the merging without
                            // adding the start bucket.
                            if (Double.isNaN(clusterStart[1]) || Double.isNaN(clusterStart[2]))
                            {
                                break;
                            }
                            else
                            {
                                boolean isSorted = true;
                                scaleBucketValues(args, clusterStart, offset, isSorted, xParams, sParamsY);
                                args.getFrame().buckets.add(clusterStart);
                                wasSeriesRebuilt = true;
                                isCluster.value = wasSeriesRebuilt;
                            }
                        }
                    }
                    // i is advanced through the by-reference holder so the caller's loop skips the
                    // points that were merged here.
                    i.value = i.value.intValue() + 1;
                    minMaxYValues(holder, index, isFragment);
                }
                else
                {
                    // otherwise end the cluster
                    if (wasSeriesRebuilt)
                    {
                        storeYValues(holder, args.getSortingScaler().getSortedIndices().inner[i.value.intValue()], true, isFragment);
                        endBucket.value = new float[3];
                        // The end bucket is placed one pixel span past the current X, using the Y
                        // values of the last merged point.
                        endBucket.value[0] = (float) args.getScaler().getScaledValue(currentXUnscaled + singlePixelSpan, xParams);
                        endBucket.value[1] = holder.getTempY0();
                        endBucket.value[2] = holder.getTempY1();
                    }
                    break;
                }
            }

            // A NaN X is passed through unscaled, so the caller drops the bucket.
            double tempX = Double.NaN;
            if (!Double.isNaN(currentXUnscaled) )
                tempX = args.getScaler().getScaledValue(currentXUnscaled, xParams);
            return getBucketSorting(tempX, holder);
        }
        // An empty or missing sort order yields an all-NaN bucket, which prepareData skips.
        return new float[] {Float.NaN, Float.NaN, Float.NaN};
    }

    /**
     * Obtains a bucket's data given a number of raw values stored inside the specified <see cref="ValuesHolder"/> instance.
     
     <param name="x">The 0th value in the bucket data to be obtained.</param>
     <param name="holder">An instance of <see cref="ValuesHolder"/> to obtain values from.</param>
     <returns>The obtained bucket's data.</returns>
     */
    protected abstract float[] getBucketSorting(double x, ValuesHolder holder); 

    /**
     * Gets or sets a value indicating whether to filter Unknown data points from prepared data or not.
     
     */
    public boolean setSkipUnknowns(boolean value)
    {
        this._skipUnknowns = value;
        return value;
    }

    public boolean getSkipUnknowns()
    {
        return this._skipUnknowns;
    }



    private boolean _skipUnknowns;
}
