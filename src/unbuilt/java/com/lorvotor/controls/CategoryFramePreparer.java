package com.lorvotor.controls;

/**
 * Provides functionality to prepare a CategoryFrame.
 */
class CategoryFramePreparer extends CategoryFramePreparerBase {
    /**
     * Returns the trendline host.
     */
    private IHasCategoryTrendline _trendlineHost;

    protected IHasCategoryTrendline setTrendlineHost(IHasCategoryTrendline value) {
            return _trendlineHost = value;
        }
    
    protected IHasCategoryTrendline getTrendlineHost() {
            return this._trendlineHost;
        }
    
    /**
     * Returns the values provider.
     */
    private IHasSingleValueCategory _valuesProvider;

    protected IHasSingleValueCategory setValuesProvider(IHasSingleValueCategory value) {
            return _valuesProvider = value;
        }
    
    protected IHasSingleValueCategory getValuesProvider() {
            return this._valuesProvider;
        }
    
    /**
     * Initializes a new instance of the class.
     @param host The category-based host to prepare frames for.

     */
    public CategoryFramePreparer(IIsCategoryBased host) {
            // Each optional role is taken from the host itself; any interface the host does not
            // implement is passed on as null.
            this(host, (ISupportsMarkers)Caster.<ISupportsMarkers>dynamicCast(host, ISupportsMarkers.class), (IProvidesViewport)Caster.<IProvidesViewport>dynamicCast(host, IProvidesViewport.class), (ISupportsErrorBars)Caster.<ISupportsErrorBars>dynamicCast(host, ISupportsErrorBars.class), (IBucketizer)Caster.<IBucketizer>dynamicCast(host, IBucketizer.class));
    
        }
    
    
    /**
     * Initializes a new instance of the class.
     @param host The category-based host to prepare frames for.

     @param markersHost The markers host to prepare frames for.

     @param viewportHost The viewport host to use for determining the viewport.

     @param errorBarsHost The error bars host to prepare frames for.

     @param bucketizingHost The bucketizing host.

     */
    public CategoryFramePreparer(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost) {
            super(host, markersHost, viewportHost, errorBarsHost, bucketizingHost);
            // Starts with default implementations, so the trendline host and values provider are
            // never null, even when the host does not implement those interfaces.
            this.setTrendlineHost(new DefaultCategoryTrendlineHost());
            if (Caster.<IHasCategoryTrendline>dynamicCast(host, IHasCategoryTrendline.class) != null) {
                this.setTrendlineHost((IHasCategoryTrendline)Caster.<IHasCategoryTrendline>dynamicCast(host, IHasCategoryTrendline.class));
            }
    
            this.setValuesProvider(new DefaultSingleValueProvider());
            if (Caster.<IHasSingleValueCategory>dynamicCast(host, IHasSingleValueCategory.class) != null) {
                this.setValuesProvider((IHasSingleValueCategory)Caster.<IHasSingleValueCategory>dynamicCast(host, IHasSingleValueCategory.class));
            }
    
        }
    
    
    /**
     * Sets a marker bucket. Skips the bucket and returns false if unable to add a marker.
     @param frame The frame to prepare buckets in.

     @param bucket The bucket to store the magnitude of a marker.

     @param collisionAvoider An object that detects collisions.

     @param itemIndex The item index for which the marker is being prepared.

     @param markerCount The count of markers being generated.

     @param markerBucket The index of the bucket in which to store the marker.

     @return true if added a marker; otherwise, false.
     */
    protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, int itemIndex, int markerCount, int markerBucket) {
            double x = (double)bucket[0];
            double y = (double)bucket[1];
            // The marker box is 11x11 and centred on the point: for x=100, y=50 it spans 95..106
            // by 45..56. It is used only for collision testing.
            Rect markerRect = new Rect(x - 5, y - 5, 11, 11);
            // NaN or infinite coordinates are rejected before the collision check so they never
            // take space in the avoider; a colliding marker is also skipped.
            if ((Double.isNaN(x) || Double.isNaN(y)) || (Double.isInfinite(x) || Double.isInfinite(y)) || !collisionAvoider.tryAdd(markerRect)) {
                return false;
            }
    
            frame.markers.add(new Point(x, y));
            this.getMarkersHost().updateMarkerTemplate(markerCount, itemIndex, markerBucket);
            return true;
        }
    
    
    /**
     * Returns the collection of values to use in preparation.
     @param p The preparation parameters.

     @return Values to use in preparation.
     */
    protected ValuesHolder getValues(PreparationParams p) {
            SingleValuesHolder h = new SingleValuesHolder();
    
            IList__1<Double> values = this.getValuesProvider().getCategoryValueColumn();
            h.setValues(values);
            return h;
        }
    
    
    /**
     * Scales the specified bucket values.
     @param p The preparation parameters.

     @param bucket The bucket.

     @param offset The offset.

     @param isSortingScaler Whether a sorting scaler is being used.

     @param xParams The horizontal scaler parameters.

     @param yParams The vertical scaler parameters.

     */
    protected void scaleBucketValues(PreparationParams p, float[] bucket, double offset, boolean isSortingScaler, ScalerParamsImplementation xParams, ScalerParamsImplementation yParams) {
            if (isSortingScaler) {
                // A sorting scaler has already placed the bucket in pixel space, so only the
                // offset is added; any other scaler turns the category value into pixels first.
                bucket[0] = (float)(bucket[0] + offset);
            }
            else {
                bucket[0] = (float)(p.getScaler().getScaledValue(bucket[0], xParams) + offset);
            }
    
            bucket[1] = (float)p.getYScaler().getScaledValue(bucket[1], yParams);
            // When buckets hold single points, the high value matches the low one, so only one Y
            // is scaled. For example, a scaled bucket[1] of 120 also gives bucket[2] = 120.
            if (p.getBucketSize() <= 1 && !isSortingScaler) {
                bucket[2] = bucket[1];
            }
            else {
                bucket[2] = (float)p.getYScaler().getScaledValue(bucket[2], yParams);
            }
    
        }
    
    
    /**
     * Prepares a trendline
     @param p The preparation parameters.

     @param h The holder of values to prepare.

     @param offset The offset.

     */
    protected void prepareTrendline(PreparationParams p, ValuesHolder h, double offset) {
            // No trendline is prepared when the type is NONE, there is no preparer, or the period
            // is below 1.
            if (this.getTrendlineHost().getTrendLineType() == TrendLineType.NONE || this.getTrendlineHost().getTrendlinePreparer() == null || this.getTrendlineHost().getTrendLinePeriod() < 1) {
                return;
            }
    
            final Rect effectiveViewportRect = p.getEffectiveViewportRect();
            final ScalerParamsImplementation xParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), p.getScaler().getIsInverted(), effectiveViewportRect);
            final ScalerParamsImplementation yParams = new ScalerParamsImplementation(p.getWindowRect(), p.getViewportRect(), p.getYScaler().getIsInverted(), effectiveViewportRect);
            IList__1<Double> values = ((SingleValuesHolder)h).getValues();
    
            // With sorted indices, the trendline reads values in sorted order, so they line up
            // with the x positions the sorting scaler produced.
            if (p.getSortingScaler() != null && p.getSortingScaler().getSortedIndices() != null) {
                values = new SafeSortedReadOnlyDoubleCollection(values, ListCaster.toIListInt(p.getSortingScaler().getSortedIndices()));
            }
    
            TrendResolutionParams trendResolutionParams = new TrendResolutionParams();
            trendResolutionParams.setBucketSize(p.getBucketSize());
            trendResolutionParams.setFirstBucket(p.getFirstBucket());
            trendResolutionParams.setLastBucket(p.getLastBucket());
            trendResolutionParams.setOffset(offset);
            trendResolutionParams.setResolution(p.getResolution());
            trendResolutionParams.setViewport(p.getViewportRect());
            if (this.getTrendlineHost().getTrendLineType() != TrendLineType.NONE) {
            // Bar series have swapped axes, so the y scaler is passed where the other branch
            // passes the x scaler, and the other way round.
            if (Caster.<IBarSeries>dynamicCast(this.getTrendlineHost(), IBarSeries.class) != null) {
                this.getTrendlineHost().getTrendlinePreparer().prepareLine(p.getFrame().trend, this.getTrendlineHost().getTrendLineType(), values, this.getTrendlineHost().getTrendLinePeriod(), new Func__2<Double, Double>() {
                    public Double invoke(final Double y) {
                        return p.getYScaler().getScaledValue(y, yParams);
                    }
                }, new Func__2<Double, Double>() {
                    public Double invoke(final Double x) {
                        return p.getScaler().getScaledValue(x, xParams);
                    }
                }, trendResolutionParams);
            }
            else {
                this.getTrendlineHost().getTrendlinePreparer().prepareLine(p.getFrame().trend, this.getTrendlineHost().getTrendLineType(), values, this.getTrendlineHost().getTrendLinePeriod(), new Func__2<Double, Double>() {
                    public Double invoke(final Double x) {
                        return p.getScaler().getScaledValue(x, xParams);
                    }
                }, new Func__2<Double, Double>() {
                    public Double invoke(final Double y) {
                        return p.getYScaler().getScaledValue(y, yParams);
                    }
                }, trendResolutionParams);
            }

            }
        }
    
    
    /**
     * Stores the Y values in a bucket.
     @param h Values holder.

     @param index The index.

     @param useTemp Whether Bucket or TempBucket should be used for storage.

     @param isFragment Whether the data is to be considered as a fragment.

     */
    protected void storeYValues(ValuesHolder h, int index, boolean useTemp, boolean isFragment) {
            SingleValuesHolder s = (SingleValuesHolder)h;
            IList__1<Double> values = s.getValues();
            // For non-fragment data, the low and high values start out equal to the single value
            // at the index.
            float bucketY0 = convertToBucket(values.getItem(index));
            float bucketY1 = bucketY0;
            // Fragment data takes its Y from the bucket that the bucketizer has already computed,
            // not from the raw value column.
            if (isFragment) {
                float[] bucket = this.getBucketizingHost().getBucketizerBucket(index);
                bucketY0 = bucket[1];
                bucketY1 = bucket[1];
            }
    
            if (useTemp) {
                s.setTempY0(bucketY0);
                s.setTempY1(bucketY1);
            }
            else {
                s.setBucketY0(bucketY0);
                s.setBucketY1(bucketY1);
            }
    
        }
    
    
    /**
     * Updates the minimum and maximum Y values met in this collision group / bucket.
     @param h Values holder.

     @param index The index.

     @param isFragment Whether the data is to be considered as a fragment.

     */
    protected void minMaxYValues(ValuesHolder h, int index, boolean isFragment) {
            SingleValuesHolder s = (SingleValuesHolder)h;
            IList__1<Double> values = s.getValues();
            // Indexes past the end of the value column are ignored, so a collision group running
            // beyond the data leaves the min and max unchanged.
            if (index >= values.getCount()) {
                return;
            }
    
            float y;
            if (isFragment) {
                float[] bucket = this.getBucketizingHost().getBucketizerBucket(index);
                y = bucket[1];
            }
            else {
                y = convertToBucket(values.getItem(index));
            }
    
            // Widens the range for the current group: after values 3, 7 and 5 the bounds are Y0 =
            // 3 and Y1 = 7.
            s.setBucketY0(Math.min(s.getBucketY0(), y));
            s.setBucketY1(Math.max(s.getBucketY1(), y));
        }
    
    
    /**
     * Returns bucket data for a sorter.
     @param xVal The xVal of a data point to get the sort bucket of.

     @param h The values holder.

     @return Bucket data.
     */
    protected float[] getBucketSorting(double xVal, ValuesHolder h) {
            SingleValuesHolder s = (SingleValuesHolder)h;
            // The layout is [x, minY, maxY], the same as the buckets that scaleBucketValues reads.
            return new float[]{convertToBucket(xVal), s.getBucketY0(), s.getBucketY1()};
        }
}
