/*
 * Turns the buckets of a category-based stacked series into frame buckets and marker positions.
 * getValues picks the value column: stacked column and bar hosts use the value column of their
 * first fragment series, other hosts use the provider's category value column. prepareData then
 * walks the bucket range. It takes each bucket either from the bucketizer or, under a sorting
 * scaler, from sortingBucketize, which can advance the loop index. It drops buckets whose x is
 * NaN, scales the rest in place, adds them to the frame and optionally places markers.
 * prepareMarker adds a marker only when its 11-pixel square passes the collision detector, and the
 * returned count is how many markers were placed.
 */
package com.lorvotor.controls;

class StackedSeriesFramePreparer extends CategoryFramePreparer
{

        public StackedSeriesFramePreparer(IIsCategoryBased host)
    {
              super(host);
    }

        public StackedSeriesFramePreparer(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizingHost)
    {
              super(host, markersHost, viewportHost, errorBarsHost, bucketizingHost);
    }

        @Override
        protected ValuesHolder getValues(PreparationParams p)
        {
            // If a stacked host has no fragment series, this holder goes back without values ever
            // being set.
            SingleValuesHolder h = new SingleValuesHolder();
            // Stacked columns and bars take their values from the first fragment series.
            if ((Caster.<StackedColumnSeriesImplementation>dynamicCast(this.getCategoryBasedHost(), StackedColumnSeriesImplementation.class) != null) || (Caster.<StackedBarSeriesImplementation>dynamicCast(this.getCategoryBasedHost(), StackedBarSeriesImplementation.class) != null))
            {
		        StackedSeriesBaseImplementation host = (StackedSeriesBaseImplementation) Caster.<StackedSeriesBaseImplementation>dynamicCast(this.getCategoryBasedHost(), StackedSeriesBaseImplementation.class);
		        if (host.getActualSeries().getCount() > 0)
                {
                    // Only fragment zero is used, so markers for stacked columns and bars follow
                    // the first fragment's values.
                    h.setValues(((StackedFragmentSeriesImplementation[]) host.getActualSeries().inner)[0].getValueColumn());
                    
                }
            }
            else
            {
		        IList__1<Double> values = this.getValuesProvider().getCategoryValueColumn();
		        h.setValues(values);
            }

		    return h;
        }

        @Override
        protected int prepareData(PreparationParams p, ValuesHolder h, double offset, boolean markers, boolean errorBars)
        {
            // The loop state lives in a local class so the values sortingBucketize changes through
            // by-ref wrappers can be copied back in one place each pass.
            class PrepareDataState
            {
                public boolean isCluster;
                public float[] endBucket;
                public float singlePixelSpan;
                public int i;
                public PreparationParams p;
                public ValuesHolder h;
                public double offset;
            }
            PrepareDataState state = new PrepareDataState();
            state.p = p;
            state.h = h;
            state.offset = offset;

		    int markerCount = 0;
		    state.isCluster = false;

		    state.endBucket = null;

		    boolean isSortingScaler = state.p.getSortingScaler() != null;
		    IDetectsCollisions collisionAvoider = this.getCategoryBasedHost().provideCollisionDetector();
		    boolean highMarkerFidelity = state.p.getUseHighMarkerFidelity();

		    Rect effectiveViewportRect = state.p.getEffectiveViewportRect();
		    ScalerParamsImplementation sParams = new ScalerParamsImplementation(state.p.getWindowRect(), state.p.getViewportRect(), state.p.getScaler().getIsInverted(), effectiveViewportRect);
		    ScalerParamsImplementation yParams = new ScalerParamsImplementation(state.p.getWindowRect(), state.p.getViewportRect(), state.p.getYScaler().getIsInverted(), effectiveViewportRect);

		    // The unscaled width of one pixel: the difference between the unscaled values at
		    // pixels 2 and 1, e.g. 10.5 - 10.0 = 0.5 units per pixel, which sortingBucketize uses
		    // to merge close items.
		    state.singlePixelSpan = (float)(state.p.getScaler().getUnscaledValue(2.0, sParams) - state.p.getScaler().getUnscaledValue(1.0, sParams));

		    Rect windowRect = state.p.getWindowRect();
		    Rect viewportRect = state.p.getViewportRect();

		    boolean isLogarithmicYScaler = Caster.<NumericAxisBaseImplementation>dynamicCast(state.p.getYScaler(), NumericAxisBaseImplementation.class) != null && ((NumericAxisBaseImplementation)state.p.getYScaler()).getIsReallyLogarithmic();
		    for (state.i = state.p.getFirstBucket(); state.i <= state.p.getLastBucket(); state.i++)
		    {

		        float[] bucket;
			    if (state.p.getSortingScaler() == null)
			    {
                    bucket = this.getBucketizingHost().getBucketizerBucket(state.i);
			    }
			    else
			    {
                    // sortingBucketize may consume several items and change the cluster state, so
                    // the index, cluster flag and end bucket are copied back; the for loop then
                    // resumes after the index it reached.
                    ByRefParam<Integer> currentIndex = new ByRefParam(state.i);
                    ByRefParam<Boolean> isClusterRef = new ByRefParam(state.isCluster);
                    ByRefParam<float[]> endBucketRef = new ByRefParam(state.endBucket);

                    bucket = this.sortingBucketize(state.p, currentIndex, state.h, state.singlePixelSpan, isClusterRef, endBucketRef, state.offset);

                    state.i = (Integer) currentIndex.value;
                    state.isCluster = (Boolean) isClusterRef.value;
                    state.endBucket = (float[]) endBucketRef.value;
			    }

			    // Tested on the unscaled y: on a logarithmic axis a value of zero or below has no
			    // position, so its marker is skipped, though the bucket itself is still kept.
			    boolean isValidBucket = (!isLogarithmicYScaler || (isLogarithmicYScaler && bucket[1] > 0));

			    float bucketX = bucket[0];
                // A NaN x drops the bucket entirely: it is neither added to the frame nor given a
                // marker.
                if (Float.isNaN(bucket[0]))
                {
                    continue;
                }

			    // Scales the bucket in place; bucketX keeps the unscaled x so a high-fidelity
			    // marker bucket can be scaled from the same starting point.
			    this.scaleBucketValues(state.p, bucket, state.offset, isSortingScaler, sParams, yParams);

			    state.p.getFrame().buckets.add(bucket);

			    // Buckets span bucketSize items, so bucket 3 with size 4 starts at item 12; under
			    // a sorting scaler that position is then mapped to the item's real index when it
			    // lies in range.
			    int itemIndex = state.i * state.p.getBucketSize();
			    int unsortedIndex = itemIndex;
			    if (state.p.getSortingScaler() != null && state.p.getSortingScaler().getSortedIndices() != null)
			    {
    				if (itemIndex >= 0 && itemIndex < state.p.getSortingScaler().getSortedIndices().getCount())
                    {
                        itemIndex = state.p.getSortingScaler().getSortedIndices().inner[itemIndex];
                    }
			    }
    				
			    float[] markerBucket = bucket;
			    // With high marker fidelity the marker uses the item's own y pair from
			    // storeYValues instead of the bucket's combined values; if the index is past the
			    // values it falls back to the bucket.
			    if (highMarkerFidelity && itemIndex < state.h.getCount())
			    {
				    markerBucket = new float[bucket.length];
				    markerBucket[0] = bucketX;

                    this.storeYValues(state.h, itemIndex, true, state.p.getIsFragment());
				    markerBucket[1] = (float)(state.h.getTempY0());
				    markerBucket[2] = (float)(state.h.getTempY1());

				    this.scaleBucketValues(state.p, markerBucket, state.offset, isSortingScaler, sParams, yParams);
			    }
    			
			    if (markers)
			    {
				    if (isValidBucket)
				    {
					    // The item index is clamped to the last value, and the last argument is
					    // the index of the frame bucket just added.
					    if (this.prepareMarker(state.p.getFrame(), markerBucket, collisionAvoider, Math.min(itemIndex, state.h.getCount() - 1), markerCount, state.p.getFrame().buckets.getCount() - 1))
                        {
                            markerCount++;
                        }
				    }
			    }

		    }

		    return markerCount;
        }

        @Override
        protected boolean prepareMarker(CategoryFrame frame, float[] bucket, IDetectsCollisions collisionAvoider, int itemIndex, int markerCount, int markerBucket)
        {
		    double x = bucket[0];
		    double y = bucket[1];

		    // For bar series the coordinates are swapped, so the marker point is read as
		    // (bucket[1], bucket[0]).
		    if (Caster.<IBarSeries>dynamicCast(this.getMarkersHost(), IBarSeries.class) != null)
		    {
			    y = bucket[0];
			    x = bucket[1];
		    }

		    // Quick &/or conservative collision check
		    Rect markerRect = new Rect(x - 5, y - 5, 11, 11);

		    // NaN or infinite coordinates are rejected before the detector is asked, so they never
		    // take up space that blocks later markers.
		    if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y))
		    {
    			// When the square overlaps an earlier one, tryAdd fails, nothing is added and the
    			// caller's marker count stays the same.
    			if (collisionAvoider.tryAdd(markerRect))
                {
                    frame.markers.add(new Point(x, y));
                    // markerCount is the slot this marker fills, which is why the caller
                    // increments it only after true.
                    this.getMarkersHost().updateMarkerTemplate(markerCount, itemIndex, markerBucket);
                    return true;
                }
		    }

		    return false;
        }

}
